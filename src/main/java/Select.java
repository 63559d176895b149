/*
 * Shows three side-by-side 160x120 option tiles starting at x 40, 240 and 440, at y 160, with a
 * border on the one at index hilevel. mode picks the factory icons (sprite slots 0-2) or the shop
 * icons (slots 3-5). hit, next and prev change hilevel, and hit also reports which tile was
 * clicked.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.imageio.ImageIO;

/* Create an options view for the factory and shop activities */
public class Select {
    private final static int MODE_FACTORY = 21;
    private final static int MODE_SHOP = 40;
    private final static int swidth = 640;
    private final static int sheight = 480;

    public int hilevel;
    private final static int width = 160;
    private final static int height = 120;
    private final static int ofx = 40;
    private final static int ofy = 160;

    private Image bmp_border;
    private Image sprite[] = new Image[6];

    private static Rectangle block_rect = new Rectangle(0, 0, width, height);
    private static Point mouse_pnt = new Point(0, 0);

    /* Load the option images */
    public Select () {
        // An exception stops loading, so the remaining icons and the border stay null.
        try {
            String[] option_sprites = { "factory/icon1", "factory/icon2", "factory/icon3","shop/2items","shop/3items","shop/5items" };
            int n = 0;
            for(String file: option_sprites) {
                URL url = Select.class.getClassLoader().getResource("gfx/" + file + ".gif");
                sprite[n] = ImageIO.read(url);
                n++;
            }
            bmp_border = ImageIO.read(Select.class.getClassLoader().getResource("xgfx/border160.gif"));
        } catch (Exception ex) {
            System.out.println("Problem loading Numbers Select sprite");
            System.out.println(ex);
        }
        // The middle option starts highlighted.
        hilevel = 1;
    }
    /* Draw the 3 options */
    public void draw(Graphics g, int mode) {
        int xx = ofx;
        int yy = ofy;
        for (int n = 0; n < 3; n++) {
            // With any other mode, only the border of the highlighted tile is drawn.
            switch (mode) {
                case MODE_FACTORY:
                    g.drawImage(sprite[n], xx, yy, null);
                    break;
                case MODE_SHOP:
                    g.drawImage(sprite[3 + n], xx, yy, null);
                    break;
            }
            if (n == hilevel)g.drawImage(bmp_border, xx, yy, null);
            // Tiles are 200 pixels apart: 160 wide plus a 40-pixel gap.
            xx += width + 40;
        }
    }
    /* Check if the mouse press was on an option */
    public int hit(int x, int y) {
        // mouse_pnt and block_rect are static and are reset on each call. For example, a click at
        // (250, 200) misses x 40-199, then falls inside 240-399, so it returns 1.
        mouse_pnt.x = x;
        mouse_pnt.y = y;
        block_rect.x = ofx;
        block_rect.y = ofy;
        for (int n = 0; n < 3; n++) {
            if (block_rect.contains(mouse_pnt)) {
                hilevel = n;
                return n;
            }
            block_rect.x += width + 40;
        }
        // A miss returns -1 and leaves hilevel unchanged.
        return -1;
    }
    /* Move the selection to the right */
    public void next(){
        // The selection is clamped to the range 0-2, the same as for prev.
        if(hilevel < 2)hilevel++;
    }
    /* Move the selection to the left */
    public void prev(){
        if(hilevel > 0)hilevel--;
    }
}
