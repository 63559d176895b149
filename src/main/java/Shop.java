/*
 * Runs a shopping sum. makelist draws items random goods and totals their prices. It then fills
 * answer with the true total and two nearby decoys in shuffled order, and check records whether
 * the chosen one matches. reset parks the item sprites past the right edge, update scrolls them
 * left until the last one has left the screen, and draw paints them.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

public class Shop {
    private Image sprite[] = new Image[10];
    private Point sprite_pnt[] = new Point[30];

    private int shopping[] = new int[10];
    public int items;
    public int value;
    public int done;
    public int answer[] = new int[3];
    public int cost[] = new int[10];
    private Random rand = new Random();

    public Shop(){
        for (int i = 0; i < sprite_pnt.length; i++)sprite_pnt[i] = new Point(0, 0);
        // Goods use indices 1-7, and cost[0] stays 0.
        cost[1] = 3;  // Apple
        cost[2] = 5;  // Cherry
        cost[3] = 9;  // Strawberry
        cost[4] = 8;  // milk
        cost[5] = 3;  // oats
        cost[6] = 4;  // sweets
        cost[7] = 10;  // eggs

        String[] list = {"apple", "cherry", "strawberry", "milk", "oats", "sweets", "egg"};
        // Slot 0 of sprite stays unused, so shopping values 1-7 index both cost and sprite.
        int n = 1;
        for(String file: list){
            try{
                // n advances before the read, so a failed file leaves only its own slot empty.
                URL url = Shop.class.getResource("gfx/shop/big//" + file + ".gif");
                sprite[n++] = ImageIO.read(url);
            } catch (Exception ex) {
                System.out.println("Problem loading the SHOP sprite " + file);
                System.out.println(ex);
            }
        }
    }
    /**
     * items must be between 1 and 10 before this runs.
     */
    public void makelist(){
        int n;
        value = 0;
        for (int i = 0; i < items; i++){
            n = 1 + rand.nextInt(7);
            shopping[i] = n;
            value += cost[n];
        }
        answer[0] = value;
        // Each decoy falls between value-8 and value+7. For example, apple plus strawberry gives
        // value 12 and decoys from 4 to 19. A decoy can equal value.
        answer[1] = value - 8 + rand.nextInt(16);
        answer[2] = value - 8 + rand.nextInt(16);
        for (int i = 0; i < 10; i++){
            int a = rand.nextInt(answer.length);
            int b = rand.nextInt(answer.length);
            int tmp = answer[a];
            answer[a] = answer[b];
            answer[b] = tmp;
        }
    }
    /**
     * done becomes 2 for a match and 3 otherwise. Both values stop update from scrolling.
     */
    public boolean check(int n){
        if(answer[n] == value){
            done = 2;
            return true;
        } else {
            done = 3;
            return false;
        }

    }
    public void reset(){
        // All ten points are reset, 96 pixels apart, starting at 672, just past the 640-pixel
        // width.
        for (int i = 0; i < sprite.length; i++){
            sprite_pnt[i].y = 256;
            sprite_pnt[i].x = 672 + i * 96;
        }
        done = 0;
    }

    public void update() {
        if (done == 0) {
            for (int i = 0; i < sprite.length; i++)sprite_pnt[i].x -= 2;
            // When done is 1, the last item has fully left the screen. With three items, the last
            // starts at 864 and needs 480 updates to reach -96.
            if (sprite_pnt[items - 1].x <= -96)done = 1;
        }
    }

    public void draw(Graphics g){
        for (int i = 0; i < items; i++)g.drawImage(sprite[shopping[i]], sprite_pnt[i].x, sprite_pnt[i].y, null);
    }
}
