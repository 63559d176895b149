/*
 * Drives a Numbers game only through its own key, mouse and paint handlers, with one test for each
 * job the world offers. Before each test, startGame builds a game, reads its private player and
 * map by reflection, and releases space to leave the title for state 10, which the tests return to
 * after each job. A test then sets the player's cell with put, taps keys or clicks, paints frames
 * into an offscreen image, and checks the state number, stars and position. MapTest and ShopTest
 * reuse the static field helper.
 */
import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/* One test for each job the game offers, played through Numbers' own handlers and frames */
public class NumbersTest {
    private Numbers game;
    private Player player;
    private Map map;
    /**
     * Every frame paints into this offscreen 640 by 480 image's Graphics, so the game runs without
     * a window.
     */
    private Graphics screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).getGraphics();

    @Before
    public void startGame() throws Exception {
        game = new Numbers();
        player = (Player) field(game, "myplayer");
        map = (Map) field(game, "mymap");
        release(KeyEvent.VK_SPACE);
        assertEquals(10, field(game, "state"));
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class and throws if the name
     * is absent; primitive fields come back boxed, hence the Integer casts.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private int state() throws Exception {
        return (Integer) field(game, "state");
    }

    /**
     * Each paint call advances the game one frame, so timed moves and animations progress only
     * here.
     */
    private void frames(int n) {
        for (int i = 0; i < n; i++) game.paint(screen);
    }

    private void press(int key) {
        game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    private void release(int key) {
        game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /* Holds a key for one frame */
    private void tap(int key) {
        press(key);
        frames(1);
        release(key);
    }

    private void type(char c) {
        // KEY_TYPED events carry the character and VK_UNDEFINED as key code, as AWT requires.
        game.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }

    private void click(int x, int y) {
        game.mouseClicked(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    /* Puts the player on whole-map cell (tx, ty) */
    private void put(int tx, int ty) {
        // Screens are 20 cells wide and 15 tall, so cell (39, 7) becomes mx 1, x 19, my 0, y 7.
        player.mx = tx / 20;
        player.x = tx % 20;
        player.my = ty / 15;
        player.y = ty % 15;
    }

    @Test
    public void titleStartsAGameAndEscapeGoesBack() throws Exception {
        // Stars are set first so the test can see that a new game clears them.
        player.stars = 4;
        release(KeyEvent.VK_ESCAPE);
        assertEquals(0, state());
        frames(1);
        // A click at the screen centre starts a new game on the map's start cell of screen (0, 0).
        click(320, 240);
        assertEquals(10, state());
        assertEquals(0, player.stars);
        assertEquals(map.startx, player.x);
        assertEquals(map.starty, player.y);
        assertEquals(0, player.mx + player.my);
    }

    @Test
    public void arrowsWalkOneCellAcrossScreensButNotIntoTrees() throws Exception {
        // Cell 19 is the right edge of screen 0; tap's frame plus three more let the step finish
        // on x 0 of screen 1.
        put(19, 7);
        tap(KeyEvent.VK_RIGHT);
        frames(3);
        assertEquals(0, player.x);
        assertEquals(1, player.mx);
        // The step up from row 1 should reach row 0, but the cell above blocks it.
        put(1, 1);
        tap(KeyEvent.VK_UP);
        frames(3);
        assertEquals(1, player.y);
        assertEquals(0, player.my);
        // A row off the bottom edge counts as the bottom row's trees
        assertEquals(1, map.hit(5, 30));
    }

    @Test
    public void standingBelowTheFactorySignShowsItUntilAnArrow() throws Exception {
        // One frame on (1, 7) opens sign 1 in state 30; a down arrow closes it.
        put(1, 7);
        frames(1);
        assertEquals(30, state());
        assertEquals(1, field(game, "sign"));
        tap(KeyEvent.VK_DOWN);
        assertEquals(10, state());
    }

    @Test
    public void aPlotPlantedAsItsSignOrdersPaysOneStarAndTicks() throws Exception {
        // Plot 1 at (26,2): 20% carrots, 20% peas, 60% tomatoes
        String crops = "cccccppppptttttttttttttttt";
        // Types each of the 25 plot cells row by row: 5 c, 5 p, then 15 t, which is 20%, 20% and
        // 60%.
        for (int i = 0; i < 25; i++) {
            put(26 + i % 5, 2 + i / 5);
            type(crops.charAt(i));
        }
        // The plot pays one star, and the cell left of it, (25, 2), reads 11.
        assertEquals(1, player.stars);
        assertEquals(11, map.get(25, 2));
        // Typing on the finished plot again leaves stars at 1, so a plot pays only once.
        type('t');
        assertEquals(1, player.stars);
    }

    private void craneIdle() throws Exception {
        // The 100-frame cap makes a move that never settles fail the test instead of hanging it.
        for (int i = 0; i < 100 && !((Integer) field(game, "drop") == 0 && (Integer) field(game, "targetx") == -1); i++)
            frames(1);
    }

    @Test
    public void theFactoryShapeTaskPaysAStarAndReturnsToTheWorld() throws Exception {
        // Stepping left from (0, 7) switches to state 22 at once, with no frames painted.
        put(0, 7);
        tap(KeyEvent.VK_LEFT);
        assertEquals(22, state());
        // Six space releases reach state 23, and the click at (120, 220) gives state 21.
        for (int i = 0; i < 6; i++) release(KeyEvent.VK_SPACE);
        assertEquals(23, state());
        click(120, 220);
        assertEquals(21, state());
        // Each of the nine moves clicks column 14 + n / 3 and then column n / 3, at 32-pixel
        // columns' centres; for n = 4 that is x 496, then x 48.
        for (int n = 0; n < 9; n++) {
            click((14 + n / 3) * 32 + 16, 200);
            craneIdle();
            click((n / 3) * 32 + 16, 200);
            craneIdle();
        }
        // After the ninth move the task shows page 6 in state 22 with one star; space returns to
        // (0, 7) on screen 0.
        assertEquals(22, state());
        assertEquals(6, field(game, "page"));
        assertEquals(1, player.stars);
        release(KeyEvent.VK_SPACE);
        assertEquals(10, state());
        assertEquals(0, player.x + player.mx + player.my);
        assertEquals(7, player.y);
    }

    private Shop newList() throws Exception {
        Shop shop = (Shop) field(game, "myshop");
        // Up to 1000 frames wait for done to leave 0, and it must land on 1.
        for (int i = 0; i < 1000 && shop.done == 0; i++) frames(1);
        assertEquals(1, shop.done);
        return shop;
    }

    private static final int[] answerKeys = {KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C};

    @Test
    public void theShopPaysForTheRightTotalOnly() throws Exception {
        // Cell (11, 23) is (11, 8) on screen (0, 1); up enters state 41, and two space releases
        // reach 40.
        put(11, 23);
        tap(KeyEvent.VK_UP);
        assertEquals(41, state());
        release(KeyEvent.VK_SPACE);
        release(KeyEvent.VK_SPACE);
        assertEquals(40, state());
        Shop shop = newList();
        int right = 0;
        while (shop.answer[right] != shop.value) right++;
        // Keys A, B and C choose answers 0, 1 and 2; the matching one sets done to 2 and leaves
        // two stars.
        release(answerKeys[right]);
        assertEquals(2, shop.done);
        assertEquals(2, player.stars);
        int wrong = -1;
        // Space draws each new list until one has an answer unequal to the total.
        while (wrong < 0) {
            release(KeyEvent.VK_SPACE);
            newList();
            for (int i = 0; i < 3; i++) if (shop.answer[i] != shop.value) wrong = i;
            // All three answers can be the total; then any key is right and a new list is needed.
            if (wrong < 0) release(KeyEvent.VK_A);
        }
        int stars = player.stars;
        // A wrong answer sets done to 3 and pays nothing.
        release(answerKeys[wrong]);
        assertEquals(3, shop.done);
        assertEquals(stars, player.stars);
    }

    @Test
    public void aCatchEqualToTheTargetPaysAStarAndTheLeftEdgeLeaves() throws Exception {
        // Stepping right from (39, 7) opens fishing in state 50.
        put(39, 7);
        tap(KeyEvent.VK_RIGHT);
        assertEquals(50, state());
        Fishing fishing = (Fishing) field(game, "myfishing");
        // Target 3 with every fish inactive, so only the two fish placed below can be caught.
        fishing.target = 3;
        for (Fish f : fishing.myfish) f.active = 0;
        Fish fish = fishing.myfish[0];
        // Space is tapped first; then fish 0 is put at the hook's corner with sprite 5, and fish 1
        // eight pixels right with sprite 0.
        tap(KeyEvent.VK_SPACE);
        fish.active = 1;
        fish.sprite = 5;
        fish.x = player.hookBounds().x;
        fish.y = player.hookBounds().y;
        Fish other = fishing.myfish[1];
        other.active = 1;
        other.sprite = 0;
        other.x = fish.x + 8;
        other.y = fish.y;
        // Up to 200 frames for the catch to reach 3, which switches to state 51 with one star.
        for (int i = 0; i < 200 && state() == 50; i++) frames(1);
        assertEquals(3, fishing.value);
        assertEquals(51, state());
        assertEquals(1, player.stars);
        release(KeyEvent.VK_SPACE);
        // Left is pressed and never released, so the player keeps walking until the left edge
        // leaves for state 10 at (39, 7).
        press(KeyEvent.VK_LEFT);
        for (int i = 0; i < 10 && state() == 50; i++) frames(1);
        assertEquals(10, state());
        assertEquals(39, player.mx * 20 + player.x);
        assertEquals(7, player.y);
    }
}
