import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Holds one 40 by 30 tile grid for the factory, rpg and shop levels. It builds the grid from
 * colour-coded map images, draws a 20 by 15 cell window of it, and answers tile and collision
 * queries.
 */
public class Map {

    private final static int MODE_WELCOME = 0; //title screen
    private final static int MODE_READY = 1;   //get ready screen
    private final static int MODE_GAME = 2;    //gameplay
    private final static int MODE_COMPLETED = 3; //level complete
    private final static int MODE_HELP = 4;    //show help
    private final static int MODE_OVER = 5;    //game over
    private final static int MODE_RPG = 10;    //rpg exterior
    private final static int MODE_FACTORY = 21;    //pattern eging game
    private final static int MODE_FACTORY_INTRO = 22;    //pattern eging game
    private final static int MODE_FACTORY_SELECT = 23;    //pattern eging game
    private final static int MODE_SIGN = 30;    //read sign
    private final static int MODE_SHOP = 40;    //shop
    private final static int MODE_SHOP_INTRO = 41;    //shop
    private final static int MODE_SHOP_SELECT = 42;    //shop
    private final static int MODE_FISHING = 50;    //fishing
    private final static int MODE_FISHING_DONE = 51;    //fishing
    private final static int MODE_IGNORE = 99; //ignore

    //planned absolute size of window (may not get this size)
    private final static int swidth = 640;
    private final static int sheight = 480;

    //title bar text and version number (not yet used)
    private final static String title = "Adventures with numbers!";
    private final static String website = "http://numbers.example";
    private final static String version = "v0.4 (##/01/2021)";

    public int startx, starty;   //map start point (player)
    public int diamonds;
    private Random rand = new Random();

    /**
     * 32 pixel cells give 20 by 15 cells for a 640 by 480 view.
     */
    private final static int width = 32; //cell width
    private final static int height = 32;
    /**
     * 40 by 30 cells is two screens across and two down.
     */
    private final static int mapw = 40;   //map width (in cells)
    private final static int maph = 30;   //map height (in cells)


    private int solidcolor;          //pick one color for a whole pattern (for factory)
    private int[] questshape = new int[9];     //store question shape (factory)
    private int[] targetshape = new int[9];     //store target shape (factory)

    public int tasktype;
    private int[] mapdata = new int[mapw * maph]; // map data
    private int[] rpg_attr = new int[mapw * maph]; // map attributes for collision/interaction
    private int[] rpg_map = new int[mapw * maph]; // stored map
    public int[] rpg_plot = new int[4]; // one entry per plot
    private int[] mapover = new int[mapw * maph]; // map overlay for factory
    private int count = 0;

    private int currentlevel; // current level

    /**
     * create an array to store sprite image data (bmp)
     */
    private Image sprite[] = new Image[40];

    /**
     * create an array of npc's
     */
    private Npc[] mynpc = new Npc[10];

    /**
     * background rect
     */
    private static final Rectangle bg_rect = new Rectangle(swidth, sheight);

    private Image bg_sky_bmp;
    private BufferedImage map_factory;
    private BufferedImage map_rpg;
    private BufferedImage map_shop;

    private BufferedImage mapbmp;

    //create image variables
    //factory level
    private Image bg_img, floor_img, floor2_img, crate1_img, crate2_img, crate3_img, crate4_img, girder_img, player_img,
            worker_img, square_img;

    //rpg level
    private Image grass_img, water_img, path_img, stump_img, earth_img, earth_c_img, earth_p_img, earth_t_img,
            info_img, blank_img, tick_img, flower_img, farmer_img, tree_img, football_img, sign_shop_img,
            earth_c2_img, earth_p2_img, earth_t2_img, sign_fishing_img;

    private Image shop_img, shop_block_img, shop_apple_img, shop_cherry_img,
            shop_strawberry_img, black_img, shop_milk_img, shop_oats_img, shop_sweets_img,
            shop_egg_img, shop_conveyor_img;


    private Point pnt = new Point(0, 0);   //position of graphic on screen

    /**
     * create an instance of this object
     */
    public Map() {
        //create new object instances (for storing info)
        for (int i = 0; i < mynpc.length; i++) {
            // Filled before any load, so the rpg loader can call set() on each npc.
            mynpc[i] = new Npc();
        }

        //load a graphic using imageio loader to shape array
        try {
            //load background
            bg_sky_bmp = ImageIO.read(Map.class.getClassLoader().getResource("gfx/backgrounds/sky.gif"));
            //load map data
            map_factory = ImageIO.read(Map.class.getClassLoader().getResource("maps/factory.gif"));
            map_rpg = ImageIO.read(Map.class.getClassLoader().getResource("maps/rpg.gif"));
            map_shop = ImageIO.read(Map.class.getClassLoader().getResource("maps/shop.gif"));
            //load sprites
            //factory level
            bg_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/bg.gif"));
            floor_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/floor.gif"));
            floor2_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/floor2.gif"));
            crate1_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/crate1.gif"));
            crate2_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/crate2.gif"));
            crate3_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/crate3.gif"));
            crate4_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/crate4.gif"));
            girder_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/girder.gif"));
            player_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/player.gif"));
            worker_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/worker.gif"));
            square_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/factory/sqr.gif"));
            //rpg level
            grass_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/grass.gif"));
            water_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/water.gif"));
            path_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/path.gif"));
            stump_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/stump.gif"));
            earth_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth.gif"));
            earth_c_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-carrot.gif"));
            earth_p_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-peas.gif"));
            earth_t_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-tomato.gif"));
            earth_c2_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-carrot2.gif"));
            earth_p2_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-peas2.gif"));
            earth_t2_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/earth-tomato2.gif"));
            info_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/sign_info.gif"));
            blank_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/sign_blank.gif"));
            tick_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/sign_tick.gif"));
            flower_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/flower.gif"));
            farmer_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/npc_farmer.gif"));
            tree_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/tree.gif"));
            football_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/football.gif"));
            sign_shop_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/sign_shop.gif"));
            sign_fishing_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/sign_fishing.gif"));
            shop_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/rpg/building2.gif"));

            black_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/black.gif"));
            shop_block_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/block.gif"));
            shop_apple_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/apple.gif"));
            shop_cherry_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/cherry.gif"));
            shop_strawberry_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/strawberry.gif"));
            shop_milk_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/milk.gif"));
            shop_oats_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/oats.gif"));
            shop_sweets_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/sweets.gif"));
            shop_egg_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/egg.gif"));
            shop_conveyor_img = ImageIO.read(Map.class.getClassLoader().getResource("gfx/shop/conveyor.gif"));

        } catch (Exception e) {
            System.out.println("Problem loading Map sprite");
            System.out.println(e);
        }

    }

    /**
     * quick function to zero some variables
     */
    private void clear() {
        Arrays.fill(mapdata, 0); //reset map
        Arrays.fill(mapover, 0); //reset overlay for pattern egine
    }

    /**
     * set the question tasktype is the mode for a question
     * 0 = block egine mode
     * 1,2 = pattern egine mode
     */
    public void setquestion(int tasktype) {
        // Must run before load(), because the factory loader reads solidcolor. It is reset to -1
        // here, so only type 0 presets a colour.
        int i;
        this.tasktype = tasktype;
        //block egine game
        solidcolor = -1; //-1 means no preset colour
        //0 task will use whole map and pick a single solid colour at random
        //1,2 tasks will be randomly generated for the question shape
        //and the answer will be rotated or flipped versions of these
        switch (tasktype) {
            case 0:
                // nextInt(4) gives 0 to 3, so the colour is a crate tile 5 to 8. That is the same
                // range the factory loader cycles through.
                solidcolor = 5 + rand.nextInt(4);
                Arrays.fill(questshape, solidcolor);
                Arrays.fill(targetshape, solidcolor);
                break;
            case 1:
                for (i = 0; i < questshape.length; i++) {
                    questshape[i] = 5 + rand.nextInt(4);
                }
                //need to rotate for question
                i = 0;
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        // Row r of the target is row 2 - r of the question. The rows come out in
                        // reverse order from top to bottom, while each row keeps its left-to-right
                        // order: with question rows A, B, C the target reads C, B, A.
                        targetshape[i] = questshape[(2 - row) * 3 + col];
                        i++;
                    }
                }
                break;
            case 2:
                for (i = 0; i < questshape.length; i++) {
                    questshape[i] = 5 + rand.nextInt(4);
                }
                //need to reverse for question
                for (i = 0; i < questshape.length; i++) {
                    targetshape[i] = questshape[i];
                }
                // Only the outer columns are swapped; the middle column keeps the value copied
                // above. This gives a left-right mirror, so a row 5, 6, 7 becomes 7, 6, 5.
                for (int row = 0; row < 3; row++) {
                    int base = row * 3;
                    targetshape[base] = questshape[base + 2];
                    targetshape[base + 2] = questshape[base];
                }
                break;
            // These types leave both shapes as the previous call set them, with solidcolor back at
            // -1.
            case 3:
            case 4:
            case 5:
                break;
        }

    }

    /**
     * updates everything in this level
     */
    public int update(int ticker, int fps) {

        //animate
        for (int n = 0; n < mynpc.length; n++) {
            // All ten npcs move on every call whatever the current level. The return value is
            // always 0.
            mynpc[n].move(mapdata); //move this npc
        }


        return 0;
    }

    /**
     * load the map data for this level
     */
    public void load(int level) {

        int dx, dy;
        int terrain = 0;
        int npcnum = 0;
        int attr = 0;
        int col;
        int row;
        int pixel = 0;
        int n = 0;
        int rgb;

        // clear() resets only mapdata and mapover; rpg_attr keeps the values from the last rpg
        // load.
        clear(); //clear the map and plots

        currentlevel = level; //copy in level number
        // Levels not listed here, including MODE_SHOP_SELECT, leave mapdata all zero from clear()
        // and the sprite table unchanged.
        switch (level) {

            case MODE_FACTORY:
            case MODE_FACTORY_INTRO:
            case MODE_FACTORY_SELECT:
                //load factory level
                sprite[0] = bg_img;
                sprite[1] = floor_img;
                sprite[2] = floor2_img;
                sprite[3] = girder_img;
                sprite[5] = crate1_img;
                sprite[6] = crate2_img;
                sprite[7] = crate3_img;
                sprite[8] = crate4_img;
                sprite[10] = player_img;
                sprite[11] = worker_img;
                sprite[12] = square_img;
                //load map data
                mapbmp = map_factory;
                for (dy = 0; dy < maph; dy++) //now read sprite data from image
                {
                    for (dx = 0; dx < mapw; dx++) {
                        // The mask drops the alpha byte, so the comparisons below see plain 24-bit
                        // colours. The map image must be at least 40 by 30 pixels or getRGB
                        // throws.
                        rgb = 0xffffff & mapbmp.getRGB(dx, dy);

                        terrain = 0; //set mapsprite data

                        if (rgb == 0x00ff00) terrain = 1;
                        if (rgb == 0x008000) terrain = 2;
                        if (rgb == 0x808080) terrain = 3;
                        // n is shared by the whole row-major scan, so orange cells take 5, 6, 7,
                        // 8, 5 and so on in reading order. It restarts from 5 on every load.
                        if (rgb == 0xff8000) {    //use either cycling colours OR a pre-set colour
                            if (solidcolor == -1) { //if theres no preset solidcolour then...
                                terrain = 5 + n;
                                n++;
                                if (n > 3) n = 0;
                            } else {
                                terrain = solidcolor;
                            }
                        }
                        if (rgb == 0xff00ff) terrain = 10; //player
                        if (rgb == 0x0000ff) terrain = 11; //worker


                        // The start cell keeps terrain 0, so only the background tile shows there.
                        if (rgb == 0x00ffff) {    //start position of player
                            startx = dx;
                            starty = dy;
                        }

                        // pixel equals dy * mapw + dx, the same row-major offset that set() and
                        // get() use.
                        mapdata[pixel] = terrain; //located in mapdata array

                        pixel++;        //next
                    }

                }

                break;
            case MODE_RPG:
                //load rpg level
                sprite[0] = grass_img;
                sprite[1] = path_img;
                sprite[2] = water_img;
                sprite[3] = stump_img;
                sprite[4] = earth_img;
                sprite[5] = earth_c_img;
                sprite[6] = earth_p_img;
                sprite[7] = earth_t_img;
                sprite[8] = info_img;
                sprite[9] = flower_img;
                sprite[10] = blank_img;
                sprite[11] = tick_img;
                sprite[12] = farmer_img;
                sprite[13] = tree_img;
                sprite[15] = football_img;
                sprite[16] = sign_shop_img;
                sprite[17] = earth_c2_img;
                sprite[18] = earth_p2_img;
                sprite[19] = earth_t2_img;
                sprite[20] = sign_fishing_img;
                sprite[30] = shop_img;

                //load map data
                mapbmp = map_rpg;
                //process map data
                int p1 = 0;
                int p2 = 0;
                for (row = 0; row < maph; row++) //now read tile data from image
                {
                    for (col = 0; col < mapw; col++) {
                        //read 24bit colour value from pixel in background bmp image
                        rgb = mapbmp.getRGB(col, row) & 0xffffff;
                        //terrain keeps the previous value for unknown colours
                        attr = 0;
                        if (rgb == 0x00ff00) {
                            terrain = 0;
                        }
                        if (rgb == 0xffff00) {
                            terrain = 1;
                        }
                        if (rgb == 0x0000ff) {
                            terrain = 2;
                            attr = 1;
                        }
                        if (rgb == 0x804000) {
                            terrain = 3;
                            attr = 1;
                        }
                        if (rgb == 0xff8000) {
                            terrain = 4;
                        }
                        if (rgb == 0x00ffff) {
                            terrain = 8;
                            attr = 1;
                        }
                        if (rgb == 0xff80ff) {
                            terrain = 9;
                        }
                        if (rgb == 0x80ffff) {
                            terrain = 10;
                            attr = 1;
                        }
                        if (rgb == 0x008000) {
                            terrain = 12;
                            attr = 1;
                        }
                        if (rgb == 0x004000) {
                            terrain = 13;
                            attr = 1;
                        }
                        if (rgb == 0x000000) {
                            terrain = 15;
                        }
                        if (rgb == 0x808000) {
                            terrain = 16;
                            attr = 1;
                        }
                        if (rgb == 0x400080) {
                            terrain = 20;
                            attr = 1;
                        }
                        if (rgb == 0x8000ff) {
                            terrain = 30;
                            attr = 1;
                        }
                        if (rgb == 0xff00ff) {    //start position of player
                            startx = col;
                            starty = row;
                            terrain = 1; //set to path tile
                        }
                        //place an npc
                        if (rgb == 0xff0000) {
                            terrain = 1; //set to path tile
                            //install npc
                            mynpc[npcnum].set(col, row, 1, level);
                            npcnum++;
                        }

                        // p1 and p2 always hold the same value, so mapdata and rpg_attr stay
                        // aligned cell for cell.
                        mapdata[p1] = terrain; //located in mapdata array (for screen display)
                        rpg_attr[p2] = attr;
                        p1++;
                        p2++;
                    }

                }
                // Runs after the scan because it needs the finished mapdata. It only adds blocked
                // cells and never clears any.
                fixattr();
                break;
            case MODE_SHOP:
            case MODE_SHOP_INTRO:
                //load shop level
                sprite[0] = black_img;
                sprite[1] = shop_block_img;
                sprite[2] = shop_apple_img;
                sprite[3] = shop_cherry_img;
                sprite[4] = shop_strawberry_img;
                sprite[5] = shop_milk_img;
                sprite[6] = shop_oats_img;
                sprite[7] = shop_sweets_img;
                sprite[8] = shop_egg_img;
                sprite[10] = player_img;
                sprite[11] = worker_img;
                sprite[12] = shop_conveyor_img;

                //load map data
                mapbmp = map_shop;
                //process map data
                for (dy = 0; dy < maph; dy++) //now read tile data
                {
                    for (dx = 0; dx < mapw; dx++) {
                        rgb = 0xffffff & mapbmp.getRGB(dx, dy);

                        terrain = 0; //set default (ground)
                        if (rgb == 0x000000) {
                            terrain = 1;
                        }
                        if (rgb == 0xff0000) {
                            terrain = 2;
                        }
                        if (rgb == 0xff8080) {
                            terrain = 3;
                        }
                        if (rgb == 0xff80ff) {
                            terrain = 4;
                        }
                        if (rgb == 0x80ffff) {
                            terrain = 5;
                        }
                        if (rgb == 0xffff00) {
                            terrain = 6;
                        }
                        if (rgb == 0x00ff00) {
                            terrain = 7;
                        }
                        if (rgb == 0xffff80) {
                            terrain = 8;
                        }
                        if (rgb == 0xff00ff) {
                            terrain = 10; //player
                        }
                        if (rgb == 0x0000ff) {
                            terrain = 11; //worker
                        }
                        if (rgb == 0xc0c0c0) {
                            terrain = 12; //conveyor
                        }

                        mapdata[pixel] = terrain; //located in mapdata array

                        pixel++;        //next
                    }

                }


                break;
        }

    }

    /**
     * read data from map array and fill in attributes
     */
    private void fixattr() {
        int row, col, p1, p2, p;
        p1 = 0;
        p2 = 0;
        for (row = 0; row < maph; row++) {
            for (col = 0; col < mapw; col++) {
                // Each shop cell blocks the 4x4 square it heads, going right and down. A shop cell
                // in the last three columns spills into the next row, and one in the last three
                // rows runs past the array.
                if (mapdata[p1] == 30) { //this is the shop building (4x4 cells)
                    p = p2;

                    for (int j = 0; j < 4; j++) {
                        rpg_attr[p] = 1;
                        rpg_attr[p + 1] = 1;
                        rpg_attr[p + 2] = 1;
                        rpg_attr[p + 3] = 1;
                        p += mapw; //jump down to next row
                    }

                }

                p1++;
                p2++;

            }

        }


    }

    /**
     * draw the map
     * note - this draws a 640x480 section of map
     */
    public void draw(Graphics gfx, int offx, int offy) {

        int left = 0; //screen position of map
        int top = 0;
        int row = 0;
        int col = 0;
        int tile = 0; //tile offset in question shape
        int base = 0;

        switch (currentlevel) {
            case MODE_SHOP:
            case MODE_SHOP_INTRO:
            case MODE_SHOP_SELECT:
                rot(12);
                rot(12);
                gfx.drawImage(bg_sky_bmp, 0, 0, null); //draw background sky
                pnt.x = left;
                pnt.y = top;
                // offx and offy count whole screens, not cells; one screen is 20 by 15 cells. With
                // offx = 1 and offy = 1, base is 20 + 600 = 620, which is cell (20, 15). Only 0
                // and 1 keep the last read, 620 + 14 * 40 + 19 = 1199, inside the 1200-cell map.
                base = offx * 20 + offy * (mapw * 15); //find starting tile in mapdata
                for (row = 0; row < 15; row++) { //rows(y)
                    for (col = 0; col < 20; col++) { //colums(x)
                        //draw floor and walls data
                        if (mapdata[base + col] > 0 && mapdata[base + col] < 30) {
                            gfx.drawImage(sprite[mapdata[base + col]], pnt.x, pnt.y, null);

                        }

                        pnt.x += width; //jump across to next cell
                    }

                    base += mapw; //increase tile number
                    pnt.x = left;
                    pnt.y += height; //jump down to next row
                }


                break;

            case MODE_FACTORY:
            case MODE_FACTORY_INTRO:
            case MODE_FACTORY_SELECT:
                //draw level
                pnt.x = left;
                pnt.y = top;
                base = offx * 20 + offy * (mapw * 15);
                for (row = 0; row < 15; row++) { //rows(y)
                    for (col = 0; col < 20; col++) { //colums(x)
                        //draw floor and walls data
                        gfx.drawImage(sprite[0], pnt.x, pnt.y, null);
                        if (mapdata[base + col] > 0 && mapdata[base + col] < 30) {
                            gfx.drawImage(sprite[mapdata[base + col]], pnt.x, pnt.y, null);
                        }
                        // The overlay from pattern_correct() is shown only in MODE_FACTORY, not on
                        // the intro or select screens.
                        if (currentlevel == MODE_FACTORY) { //when scanning mapover by egine mode...
                            if (mapover[base + col] == 1) {
                                gfx.drawImage(sprite[12], pnt.x, pnt.y, null); //draw overlay square
                            }
                        }
                        pnt.x += width; //jump across to next cell
                    }

                    base += mapw; //increase tile number
                    pnt.x = left;
                    pnt.y += height; //jump down to next row
                }
                // Type 0 uses one solid colour, so no preview is drawn for it. The 3x3 preview
                // covers x 480 to 575 and y 32 to 127.
                if (tasktype > 0) {
                    tile = 0; //use this for display order
                    pnt.x = 480;
                    pnt.y = 32;
                    for (row = 0; row < 3; row++) {
                        for (col = 0; col < 3; col++) {
                            gfx.drawImage(sprite[questshape[tile]], pnt.x, pnt.y, null);
                            tile++;
                            pnt.x += width;
                        }
                        pnt.x = 480;
                        pnt.y += height;
                    }
                }

                break;
            case MODE_RPG:
                //draw rpg errain
                count++;
                // rot(2) is called on every fifth frame drawn. count only advances while the rpg
                // level is drawn.
                if (count >= 5) {
                    count = 0;
                    rot(2);
                }
                //draw lower layer first
                pnt.x = left;
                pnt.y = top;
                base = offx * 20 + offy * (mapw * 15);
                for (row = 0; row < 15; row++) { //rows(y)
                    for (col = 0; col < 20; col++) { //colums(x)
                        gfx.drawImage(sprite[0], pnt.x, pnt.y, null); //draw background tile
                        if (mapdata[base + col] > 0 && mapdata[base + col] < 30) {
                            gfx.drawImage(sprite[mapdata[base + col]], pnt.x, pnt.y, null);
                        }
                        pnt.x += width; //increase x
                    }
                    base += mapw; //increase tile number
                    pnt.x = left;
                    pnt.y += height; //increase y
                }

                pnt.x = left;
                pnt.y = top;
                //draw upper layer next
                base = offx * 20 + offy * (mapw * 15);
                for (row = 0; row < 15; row++) { //rows(y)
                    for (col = 0; col < 20; col++) { //colums(x)
                        // Values of 30 and above are drawn in a second pass. They then land on top
                        // of every ground tile, including those to the right and below that the
                        // first pass drew later.
                        if (mapdata[base + col] >= 30) {
                            gfx.drawImage(sprite[mapdata[base + col]], pnt.x, pnt.y, null);
                        }
                        pnt.x += width; //increase x
                    }
                    base += mapw; //increase tile number
                    pnt.x = left;
                    pnt.y += height; //increase y
                }

                //draw npcs
                for (int n = 0; n < mynpc.length; n++) {
                    //pass the view offset in cells
                    mynpc[n].draw(offx * 20, offy * 15, gfx);
                }


                break;


        }
    }

    /**
     * use this routine to change an item in the map
     */
    public void set(int col, int row, int type) {

        // No bounds check is made; col must lie in 0 to 39 and row in 0 to 29.
        int offset = (row * mapw) + col; //convert x,y coord to offset in mapdata

        mapdata[offset] = type;

    }

    /**
     * only plant on earth or an existing crop (tiles 4-7)
     */
    public void plant(int col, int row, int type) {

        int offset = (row * mapw) + col; //convert x,y coord to offset in mapdata

        // Grown tiles 17 to 19 fall outside 4 to 7, so a finished plot cannot be replanted.
        if (mapdata[offset] >= 4 && mapdata[offset] <= 7) { //is this earth?
            mapdata[offset] = type; //plant crop here
        }

    }

    /**
     * get an entry in the map data (for testing)
     */
    public int get(int col, int row) {

        int offset = (row * mapw) + col; //convert x,y coord to offset in mapdata

        // Only a negative combined offset is caught. col -1 on row 1 still reads the last cell of
        // row 0, and offsets of 1200 and above throw.
        if (offset >= 0) {
            return mapdata[offset];
        } else {
            return -1; //invalid
        }

    }

    /**
     * function for collision with other items
     */
    public int hit(int col, int row) {
        int result = 0;

        //access attribute array -clip if out of range
        if (col < 0) col = 0;
        if (row < 0) row = 0;
        // The result is 1 for a blocked cell, and the array holds the last rpg load's data
        // whatever the current level.
        if (col > mapw - 1) col = mapw - 1;
        if (row > maph - 1) row = maph - 1;

        if (rpg_attr[(row * mapw) + col] == 1) {
            result = 1;
        }
        return result;
    }

    /**
     * function to check for a pattern correct...
     * this checks the map for correct pattern, node for offset is 3x3
     */
    public boolean pattern_correct() {
        int mapx = 12; //columns used for comparing task to answer
        int mapy = maph - 3; //last row

        // Top-left corners run over rows 0 to 26 and columns 0 to 11. The nine cells therefore
        // always lie inside the map, and the tested area spans columns 0 to 13.
        for (int y = 0; y < mapy; y++) {
            for (int x = 0; x < mapx; x++) {
                int q = 0;
                //work thru 3x3 grid
                int p = y * mapw + x; //point at start of block
                for (int row = 0; row < 3; row++) {
                    for (int col = 0; col < 3; col++) {
                        // q advances only on a match, so after a mismatch the later cells are
                        // tested against the same target entry. q can reach 9 only when all nine
                        // cells match targetshape in reading order.
                        if (mapdata[p + col] == targetshape[q]) { //test map
                            // Matched cells are marked even when the whole block later fails.
                            // Marks from every scanned block and every call build up until clear()
                            // runs on the next load.
                            mapover[p + col] = 1; //mark matched cell in overlay map
                            q++;
                        }
                    }
                    p += mapw; //go down
                }


                if (q == 9) {
                    // Stops at the first full match; every other outcome returns false.
                    return true; //exit function
                }

            }
        }
        return false;
    }


    /**
     * save or restore map
     */
    public void save(int level) {
        //copy data to rpg array
        if (level == MODE_RPG) {
            // The copy does not share storage with mapdata. Only tile values are
            // kept; rpg_attr is not copied.
            rpg_map = java.util.Arrays.copyOf(mapdata, mapdata.length);
        }

    }

    public void restore(int level) {
        //restore data from rpg array
        if (level == MODE_RPG) {
            // mapdata is replaced by a new array, which update() passes to each npc on its next
            // call.
            mapdata = java.util.Arrays.copyOf(rpg_map, rpg_map.length);
        }

    }

    /**
     * routine to check if a plot has been completed (5x5)
     * plot 1 is top left, #2 top right, #3 bottom left, #4 bottom right
     */
    public boolean check_plot(int num) {
        int px = 0;
        int py = 0;
        boolean score = false;
        //find plot map position
        if (num == 1) {
            px = 26;
            py = 2;
        }
        if (num == 2) {
            px = 33;
            py = 2;
        }
        if (num == 3) {
            px = 26;
            py = 8;
        }
        if (num == 4) {
            px = 33;
            py = 8;
        }
        // Each plot is 5x5 = 25 cells, and every target below sums to 25 (for plot 3, 4 + 8 + 13).
        // The plot must be fully planted with exactly these crop counts.
        int c1 = 0;
        int c2 = 0;
        int c3 = 0;

        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                if (mapdata[(py + y) * mapw + px + x] == 5) c1++;
                if (mapdata[(py + y) * mapw + px + x] == 6) c2++;
                if (mapdata[(py + y) * mapw + px + x] == 7) c3++;
            }
        }

        switch (num) {
            case 1: //top left of 2x2
                if (c1 == 5 && c2 == 5 && c3 == 15) {
                    score = true;
                    // fixplot turns tiles 5 to 7 into 17 to 19, which are no longer counted. A
                    // second check of the same plot therefore returns false.
                    fixplot(num);
                }
                break;
            case 2: //top right of 2x2
                if (c1 == 5 && c2 == 10 && c3 == 10) {
                    score = true;
                    fixplot(num);
                }
                break;
            case 3: //bottom left of 2x2
                if (c1 == 4 && c2 == 8 && c3 == 13) {
                    score = true;
                    fixplot(num);
                }
                break;
            case 4: //bottom right of 2x2
                if (c1 == 15 && c2 == 5 && c3 == 5) {
                    score = true;
                    fixplot(num);
                }
                break;
        }


        return score;
    }

    /**
     * convert each plot tile to grown plant sprites
     */
    private void fixplot(int num) {
        int px = 0;
        int py = 0;
        //find plot map position
        if (num == 1) {
            px = 26;
            py = 2;
        }
        if (num == 2) {
            px = 33;
            py = 2;
        }
        if (num == 3) {
            px = 26;
            py = 8;
        }
        if (num == 4) {
            px = 33;
            py = 8;
        }

        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 5; x++) {
                int p = (py + y) * mapw + px + x;
                if (mapdata[p] == 5) mapdata[p] = 17;
                if (mapdata[p] == 6) mapdata[p] = 18;
                if (mapdata[p] == 7) mapdata[p] = 19;
            }
        }


    }

    /*
     * tile animation hook (currently does nothing)
     */
    private void rot(int num) {
    }


}
