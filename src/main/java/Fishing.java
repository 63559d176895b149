/*
 * Runs the fishing scene: it loads a background and eleven sprites, keeps ten Fish, and records
 * catches. Sprite slots 0-2 hold right-facing fish, 3-5 left-facing fish, 6-8 jellies, 9 the plant
 * and 10 wood. update moves every fish one step, got adds a catch, and reset starts a new round
 * with fresh fish and a random target. draw paints, in order, the background, the live fish, the
 * row of caught fish, a three-row legend and a strip of plants.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

public class Fishing {
    private final static int swidth = 640;
    private final static int sheight = 480;

    private Image[] sprite = new Image[15];
    private Image bg_sky_bmp;
    private static Point bg_pnt = new Point(0, 0);

    public Fish myfish[] = new Fish[10];
    private static Rectangle fish_rect = new Rectangle(0, 0, 32, 32);
    private int caught[] = new int[10];
    private int fpos;
    public int value;
    public int target;
    private Random rand = new Random();


    public Fishing(){
        try{
            bg_sky_bmp = ImageIO.read(Fishing.class.getClassLoader().getResource("gfx/backgrounds/fishing.gif"));
            String[] list = {"green_fish_r", "yellow_fish_r", "red_fish_r", "green_fish_l",
                            "yellow_fish_l","red_fish_l", "jelly_1", "jelly_2", "jelly_3", "plant", "wood"};
            int n = 0;
            // An exception stops this loop, so every slot after the failing file stays null.
            for (String file: list){
                URL url = Fishing.class.getClassLoader().getResource("gfx/fishing/" + file + ".gif");
                sprite[n] = javax.imageio.ImageIO.read(url);
                n++;
            }
        } catch (Exception ex){System.out.println("Problem loading the Fishing sprites");
            System.out.println(ex);
        }
        // All ten fish are created even when image loading failed.
        for (int i = 0; i < myfish.length; i++)
            if (myfish[i] == null)
                myfish[i] = new Fish();
    }
    public void got(int n){
        // A left-facing sprite index (3-5) maps to its colour 0-2. For example, 4 becomes 1 and is
        // stored as 2, because 0 in caught means an empty slot.
        if (n >= 3)n -= 3;
        caught[fpos] = n + 1;
        // fpos must stay below caught.length (10), and reset sets it back to zero.
        fpos++;
        value = 0;
        // value is the sum of the stored codes, so each catch adds 1, 2 or 3.
        for(n = 0; n < caught.length; n++)value += caught[n];
    }
    public void reset(){
        fpos = 0;
        Arrays.fill(caught, 0);
        for (int i = 0; i < myfish.length; i++)myfish[i].set();
        value = 0;
        // The target falls between 3 and 9.
        target = 3 + rand.nextInt(7);
    }
    public void update(){
        for (int i = 0; i < myfish.length; i++)myfish[i].move();
    }
    public void draw(Graphics g){
        g.drawImage(bg_sky_bmp, 0, 0, null);

        Point pnt = new Point(0, 0);
        for (int i = 0; i < myfish.length; i++){
            if (myfish[i].active > 0){
                pnt.x = myfish[i].x;
                pnt.y = myfish[i].y;
                // A fish with xdir 1 uses its right-facing sprite, and any other direction uses
                // the matching left-facing sprite three slots later.
                if (myfish[i].xdir == 1)
                    g.drawImage(sprite[myfish[i].sprite], pnt.x, pnt.y, null);
                else
                    g.drawImage(sprite[myfish[i].sprite + 3], pnt.x, pnt.y, null);
            }
        }

        pnt.x = 0;
        pnt.y = 448;
        // Empty slots are skipped, so the catches pack left to right, 32 pixels apart, and code c
        // draws right-facing sprite c-1.
        for (int fnum: caught){
            if (fnum > 0){
                g.drawImage(sprite[fnum - 1], pnt.x, pnt.y, null);
                pnt.x += 32;
            }
        }
        pnt.x = 0;
        pnt.y = 24;
        // The legend has three rows at y 24, 56 and 88. Each row has three wood tiles, with fish
        // colour a drawn over the first.
        for (int a = 0; a < 3; a++){
            pnt.x = 0;
            g.drawImage(sprite[10], pnt.x, pnt.y, null);
            g.drawImage(sprite[a], pnt.x, pnt.y, null);
            pnt.x += 32;
            g.drawImage(sprite[10], pnt.x, pnt.y, null);
            pnt.x += 32;
            g.drawImage(sprite[10], pnt.x, pnt.y, null);
            pnt.y += 32;
        }

        pnt.y = 384;
        pnt.x = 0;
        // Twenty 32-pixel plant tiles cover the full 640-pixel width.
        for (int a = 0; a < 20; a++){
            g.drawImage(sprite[9], pnt.x, pnt.y, null);
            pnt.x += 32;
        }
    }

}
