import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

/* A NPC that wanders along the path tiles of a map */
public class Npc {
    // Npc states
    private final static int MODE_RPG = 10;
    public int active = 0;
    // Current position (origin 0,0)
    public int x = 0;
    public int y = 0;
    // Pixels offset for position compare with x,y
    public int ox = 0;
    public int oy = 0;
    // Current state of the Npc
    private int state = 0;
    // Directions of Npc
    private int xdir = 0;
    private int ydir = 0;
    // Map tile value the Npc is allowed to walk on
    private int path = 0;
    private int frame = 0;
    // Starting position
    private int startx = 0;
    private int starty = 0;

    private static Image sprite[] = new Image[10];
    private static boolean gfxloaded = false;
    /**
     * The four direction codes tried by move: 0 right, 1 left, 2 down, 3 up.
     */
    private int order[] = {0, 1, 2, 3};
    private Random rand = new Random();

    /* Load the Npc sprites */
    public Npc() {
        // The flag is static and set before loading, so sprites load once for all Npcs, and a
        // failed load is never retried.
        if (!gfxloaded) {
            gfxloaded = true;
            String[] list = { "up", "up_1", "down", "down_1", "left", "left_1", "right", "right_1" };
            int n = 0;
            for(String file: list) {
                try {
                    // Class.getResource resolves this relative path against Npc's package. n
                    // advances before the read, so a failed file leaves only its own slot empty.
                    URL url = Npc.class.getResource("gfx/npc/" + file + ".gif");
                    sprite[n++] = ImageIO.read(url);
                } catch (Exception e) {
                    System.out.println("Problem loading the NPC sprite " + file);
                    System.out.println(e);
                }
            }
        }
    }
    // Shuffle the order in which directions are tried
    private void jumble() {
        // Ten random swaps; a swap that picks the same index twice changes nothing.
        for(int l = 0; l < 10; l++) {
            int n = rand.nextInt(4);
            int o = rand.nextInt(4);
            int tmp = order[n];
            order[n] = order[o];
            order[o] = tmp;
        }
    }
    /* Set the Npc initial position, path tile and state */
    public void set(int x, int y, int path, int state) {
        startx = x;
        starty = y;
        // reset clears the direction, so the first move call picks a new one.
        reset();
        active = 1;
        this.path = path;
        this.state = state;
    }
    /* Put back to start position in the map */
    public void reset() {
        this.x = startx;
        this.y = starty;
        ox = 0;
        oy = 0;
        xdir = 0;
        ydir = 0;
    }
    /* Move the Npc */
    public void move(int map[]) {
        if (active == 0) return;
        // A tile step is 32 pixels at 2 per call, i.e. 16 calls; then the tile position advances
        // and the offset restarts.
        if (Math.abs(ox) == 32 || Math.abs(oy) == 32) {
            x += xdir;
            y += ydir;
            ox = 0;
            oy = 0;
            // The map is 40 tiles wide, index y * 40 + x. Neighbour lookups are unchecked, so the
            // Npc must never stand on the outer ring of the map.
            if (map[(y + ydir) * 40 + x + xdir] != path) {
                xdir = 0;
                ydir = 0;
            }
            // When walking sideways, stop at any junction with path above or below, so a new
            // direction is chosen there; the next test does the same for vertical walking.
            if (xdir != 0 && (map[(y - 1) * 40 + x] == path || map[(y + 1) * 40 + x] == path)) {
                xdir = 0;
                ydir = 0;
            }
            if (ydir != 0 && (map[y * 40 + x + 1] == path || map[y * 40 + x - 1] == path)) {
                xdir = 0;
                ydir = 0;
            }
        }
        if (xdir == 0 && ydir == 0) {
            jumble();
            // The first walkable direction in shuffled order wins; if none is walkable, the Npc
            // stays put with zero offset.
            for (int n: order) {
                switch (n) {
                    case 0:
                        if (map[(y) * 40 + x + 1] == path) {
                            xdir = 1;
                            ydir = 0;
                        }
                        break;
                    case 1:
                        if (map[(y) * 40 + x - 1] == path) {
                            xdir = -1;
                            ydir = 0;
                        }
                        break;
                    case 2:
                        if (map[(y + 1) * 40 + x] == path) {
                            xdir = 0;
                            ydir = 1;
                        }
                        break;
                    case 3:
                        if (map[(y - 1) * 40 + x] == path) {
                            xdir = 0;
                            ydir = -1;
                        }
                        break;
                }
                if (xdir != 0 || ydir != 0)break;
            }
        }
        ox += xdir * 2;
        oy += ydir * 2;
    }
    /* Draw the Npc in the screen */
    public void draw(int wx, int wy, Graphics g) {
        if (active == 0)return;
        // Pixel position is the tile relative to the view origin plus the offset, e.g. x 5, wx 2,
        // ox 6 gives 102.
        Point pnt = new Point((x - wx) * 32 + ox, (y - wy) * 32 + oy);
        switch (state) {
            case MODE_RPG:
                if (ydir == 0) {
                    int tmp = Math.abs(ox);
                    // With the offset changing by 2 per move, the frame flips every fourth call.
                    // While standing, both tests flip it, so it stays the same.
                    if (tmp == 0 || tmp == 8 || tmp == 16 || tmp == 24) {
                        frame = 1 - frame;
                    }
                }
                if (xdir == 0) {
                    int tmp = Math.abs(oy);
                    if (tmp == 0 || tmp == 8 || tmp == 16 || tmp == 24) {
                        frame = 1 - frame;
                    }
                }
                // Only a moving Npc is drawn; with both directions zero no sprite is shown.
                if (ydir == -1) {
                    g.drawImage(sprite[0 + frame], pnt.x, pnt.y, null);
                }
                if (ydir == 1) {
                    g.drawImage(sprite[2 + frame], pnt.x, pnt.y, null);
                }
                if (xdir == -1) {
                    g.drawImage(sprite[4 + frame], pnt.x, pnt.y, null);
                }
                if (xdir == 1) {
                    g.drawImage(sprite[6 + frame], pnt.x, pnt.y, null);
                }
                break;
        }
    }
}
