/*
 * Makes a five-item list, sums item costs through the private shopping indices, and expects value
 * to equal that sum, one answer to match it, and check to accept only matching answers, setting
 * done to 2 or 3.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {
    @Test
    public void theRealTotalIsAmongTheAnswersAndAloneAccepted() throws Exception {
        Shop shop = new Shop();
        shop.items = 5;
        shop.makelist();
        int[] list = (int[]) NumbersTest.field(shop, "shopping");
        int total = 0;
        for (int i = 0; i < 5; i++) total += shop.cost[list[i]];
        assertEquals(total, shop.value);
        assertTrue(shop.answer[0] == total || shop.answer[1] == total || shop.answer[2] == total);
        for (int i = 0; i < 3; i++) {
            assertEquals(shop.answer[i] == total, shop.check(i));
            assertEquals(shop.answer[i] == total ? 2 : 3, shop.done);
        }
    }
}
