/*
 * Clicks two points off every Select option, expecting -1 each time and hilevel still 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SelectTest {
    @Test
    public void aClickOffEveryOptionKeepsTheChoice() {
        Select select = new Select();
        assertEquals(-1, select.hit(220, 200));
        assertEquals(-1, select.hit(120, 100));
        assertEquals(1, select.hilevel);
    }
}
