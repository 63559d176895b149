/*
 * Holds the player's state for three activities. The first is walking on a 20x15 tile screen grid,
 * where mx and my count screens. The second is steering a magnet that carries a crate in 32-pixel
 * steps. The third is a boat whose hook is lowered and raised. In walking mode, move starts a
 * one-tile step, and each update advances it 8 pixels until it reaches 32. At that point the tile
 * position is committed and wraps to the next screen, and move is accepted again. save and restore
 * copy only the tile and screen coordinates.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

public class Player {
    private final static int swidth = 640;
    private final static int sheight = 480;

    public int x = 0;
    public int y = 0;
    public int mx = 0;
    public int my = 0;
    public int moving = 0;
    public int crate = 0;
    public int stars = 0;
    private int saved_x = 0;
    private int saved_y = 0;
    private int saved_mx = 0;
    private int saved_my = 0;
    private int ox = 0;
    private int oy = 0;
    private int xdir = 0;
    private int ydir = 0;
    private static final int width = 32;
    private static final int height = 32;
    private int frame = 0;
    public int sxd = 0;
    public int syd = 0;
    public Point pnt = new Point(x, y);
    private Point cpnt = new Point(x, y);

    private final static int speed = 4;
    Image player_bmp[] = new Image[8];
    Image factory_bmp[] = new Image[9];
    public int drop = 0;
    public boolean gotfish = false;
    /**
     * This field is static, so every Player shares one hook position.
     */
    private static Rectangle hook_rect = new Rectangle(0, 0, 16, 16);
    Image hook_bmp;
    Image boat_bmp;

    public Player() {
        try{
            // The empty names are skipped but n still advances, so crate1-crate4 land in slots
            // 5-8. The crate value can then index factory_bmp directly.
            String[] factory_sprites = {"player","magnet", "crate", "","","crate1", "crate2", "crate3", "crate4"};
            int n = 0;
            for (String file: factory_sprites){
                if (!file.equals("")){
                    URL url = Player.class.getClassLoader().getResource("gfx/factory/" + file + ".gif");
                    factory_bmp[n] = javax.imageio.ImageIO.read(url);
                }
                n++;
            }
            // Slots 0-3 are the standing images for up, down, left and right, and slots 4-7 are
            // their second frames. draw picks one with n + frame.
            String[] player_sprites = {"up", "down", "left", "right", "up_1", "down_1", "left_1", "right_1"};
            n = 0;
            for (String file: player_sprites){
                URL url = Player.class.getClassLoader().getResource("gfx/player/" + file + ".gif");
                player_bmp[n] = javax.imageio.ImageIO.read(url);
                n++;
            }
            boat_bmp = ImageIO.read(Player.class.getClassLoader().getResource("gfx/player/boat_r.gif"));
            hook_bmp = ImageIO.read(Player.class.getClassLoader().getResource("gfx/fishing/hook.gif"));
        } catch (Exception ex){System.out.println("Problem loading Player sprite");
            System.out.println(ex);
        }
    }
    /**
     * Resets any step in progress and places the magnet point at the pixel position of the tile,
     * so move_magnet starts in step with x and y.
     */
    public void set(int x, int y) {
        this.x = x;
        this.y = y;
        this.pnt.x = this.x * 32;
        this.pnt.y = this.y * 32;
        moving = 0;
        xdir = 0;
        ydir = 0;
        ox = 0;
        oy = 0;
        mx = 0;
        my = 0;
    }
    public void save() {
        saved_x = x;
        saved_y = y;
        saved_mx = mx;
        saved_my = my;
    }
    public void restore() {
        x = saved_x;
        y = saved_y;
        mx = saved_mx;
        my = saved_my;
    }
    public void move(int xd, int yd) {
        // A new direction is ignored while a step is still running. sxd and syd keep the last
        // direction so the player still faces it after stopping.
        if (xdir != 0 || ydir != 0) return;
        xdir = xd;
        ydir = yd;
        sxd = xdir;
        syd = ydir;
        moving = 1;
    }
    public void update() {
        // A shift by 3 gives 8 pixels per update, so a step takes four updates. For example,
        // moving right from x=19 goes through ox 8, 16, 24, 32, then x becomes 20 and wraps to x=0
        // with mx+1.
        ox += xdir << 3;
        oy += ydir << 3;
        if (Math.abs(ox) == 32 || Math.abs(oy) == 32) {
            x += xdir;
            y += ydir;
            ox = 0;
            oy = 0;
            xdir = 0;
            ydir = 0;
            if (x == 20) {
                mx++;
                x = 0;
            }
            // Stepping off the left edge lands on the last column of the previous screen. The y
            // checks below do the same vertically with 15 rows.
            if (x == -1) {
                mx--;
                x = 19;
            }
            if (y == 15) {
                my++;
                y = 0;
            }
            if (y == -1) {
                my--;
                y = 14;
            }
            moving = 0;
        }
    }
    public void draw(Graphics g) {
        int n = 0;
        // A shift by 5 turns the tile into pixels (x*32), then the partial step is added.
        int xx = (x << 5) + ox;
        int yy = (y << 5) + oy;
        if (sxd != 0) {
            // The second frame (offset 4) shows only past the middle of the tile. At rest ox is 0,
            // so the standing image shows.
            if (Math.abs(ox) > 16) {
                frame = 4;
            } else {
                frame = 0;
            }
            if (sxd == 1)
                n = 3;
            else
                n = 2;
        }
        // When both syd and sxd are set, the vertical direction decides the image.
        if (syd != 0) {
            if (Math.abs(oy) > 16) {
                frame = 4;
            } else {
                frame = 0;
            }
            if (syd == 1)
                n = 1;
            else
                n = 0;
        }
        g.drawImage(player_bmp[n + frame], xx, yy, null);
    }

    public void move_magnet(int xd, int yd){
        // Moves only if the new pixel position stays within 0-639 horizontally and 0-479
        // vertically. The tile x and y change with it.
        if (pnt.x + xd * 32 >= 0 && pnt.x + xd * 32 < swidth){
            pnt.x += xd * 32;
            x += xd;
        }
        if (pnt.y + yd * 32 >= 0 && pnt.y + yd * 32 < sheight){
            pnt.y += yd *32;
            y += yd;
        }

    }
    public void draw_magnet(Graphics g){
        g.drawImage(factory_bmp[1], pnt.x, pnt.y, null);
        // A crate value above 0 selects factory_bmp[crate], drawn one tile below the magnet. A
        // value of 0 means no crate is carried.
        if(crate > 0){
            cpnt.x = pnt.x;
            cpnt.y = pnt.y + 32;
            g.drawImage(factory_bmp[crate], cpnt.x, cpnt.y, null);
        }
    }
    public void drawboat(Graphics g){
        // Here x is used as a pixel column. The hook hangs 48 pixels to its right, and a line runs
        // from the boat at y 172 down to the hook's top.
        g.drawImage(boat_bmp, x, 168, null);

        hook_rect.x = x + 48;

        g.setColor(Color.black);
        g.drawLine(hook_rect.x + 6, 172, hook_rect.x + 6, hook_rect.y);

        g.drawImage(hook_bmp, hook_rect.x, hook_rect.y, null);
    }
    public void updateboat(){
        // The drop state works as follows. At 0 the hook stays at 176. At 1 it sinks 4 pixels per
        // call and, after 52 calls, reaches 384 (sheight-96) and turns to 2. At 2 it rises to 176,
        // is clamped there and sets 3. At 3 it no longer moves.
        switch (drop){
            case 0:
                hook_rect.y = 176;
                break;
            case 1:
                hook_rect.y += speed;
                if (hook_rect.y >= (sheight - 96))drop = 2;
                break;
            case 2:
                hook_rect.y -= speed;
                if (hook_rect.y <= (172 + 4)){
                    hook_rect.y = (172 + 4);
                    drop = 3;
                }
        }
    }
    /**
     * Returns the shared static rectangle, so callers see later hook moves.
     */
    public Rectangle hookBounds(){
        return hook_rect;
    }
}
