/*
 * Moves a Player left, then up, from screen (1, 1) and expects it on screen (0, 0)'s last column
 * and row.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayerTest {
    private Player player = new Player();

    /**
     * Four updates finish one move.
     */
    private void step(int xd, int yd) {
        player.move(xd, yd);
        for (int i = 0; i < 4; i++) player.update();
    }

    @Test
    public void steppingOffTheLeftOrTopEdgeEntersTheScreenBefore() {
        player.mx = 1;
        player.my = 1;
        step(-1, 0);
        assertEquals(19, player.x);
        assertEquals(0, player.mx);
        step(0, -1);
        assertEquals(14, player.y);
        assertEquals(0, player.my);
    }
}
