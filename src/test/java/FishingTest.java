/*
 * Resets a catch, lands fish 3, 1 and 5 through got, and expects value to total 6.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FishingTest {
    @Test
    public void theCatchAddsEachFishByColourWhicheverWayItFaces() {
        Fishing fishing = new Fishing();
        fishing.reset();
        fishing.got(3);
        fishing.got(1);
        fishing.got(5);
        assertEquals(1 + 2 + 3, fishing.value);
    }
}
