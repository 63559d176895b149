/*
 * A fish that swims left and right along the water and, once its active state is 2, rises 4 pixels
 * per tick until it becomes inactive (0). Fishing creates these, moves them and reads their
 * position, facing, sprite and bounds.
 */
import java.awt.Rectangle;
import java.util.Random;

public class Fish {
    public int active = 0;
    public int x;
    public int y;
    public int xdir;
    public int sprite;
    private Random rand = new Random();
    private final static int swidth     = 640;
    private final static int sheight    = 480;


    private Rectangle rect = new Rectangle(0, 0, 32, 16);

    public Fish(){
        set();
    }
    public void set(){
        active = 1;
        // The row is 260, 292, 324 or 356, and the column runs from 64 to 576 in 32-pixel steps.
        y = 260 + 32 * rand.nextInt(4);
        x = 64 +  32 * rand.nextInt(17);
        if (rand.nextInt(10) > 5)
            xdir = 1;
        else
            xdir = -1;
        sprite = rand.nextInt(3);
    }
    public void move(){
        switch (active){
            case 1:
                x += xdir;
                // x changes by exactly one per tick, so it always lands on 608 or 0 before
                // reversing.
                if (x == 608 || x == 0)xdir *= -1;
                break;
            case 2:
                y -= 4;
                if (y <= (172 + 4))active = 0;
        }
    }
    public Rectangle getBounds(){
        // The same Rectangle is reused and returned on every call, and its top sits 8 pixels below
        // the fish's y.
        rect.x = x;
        rect.y = y + 8;
        return rect;
    }

}
