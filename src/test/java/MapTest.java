import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MapTest {
    private Map map = new Map();

    /* Stacks a 3x3 shape on the factory floor at columns 0 to 2 */
    private void build(int[] shape) {
        for (int i = 0; i < 9; i++) map.set(i % 3, 11 + i / 3, shape[i]);
    }

    /* Type 1 wants the question upside down, type 2 mirrored left to right */
    private void onlyTheFlippedBuildIsCorrect(int type) throws Exception {
        int[] q;
        int[] flip = new int[9];
        do {
            map.setquestion(type);
            q = (int[]) NumbersTest.field(map, "questshape");
            for (int i = 0; i < 9; i++)
                flip[i] = type == 1 ? q[(2 - i / 3) * 3 + i % 3] : q[(i / 3) * 3 + 2 - i % 3];
        } while (Arrays.equals(q, flip));
        map.load(21);
        build(q);
        assertFalse(map.pattern_correct());
        build(flip);
        assertTrue(map.pattern_correct());
    }

    @Test
    public void onlyTheVerticallyFlippedBuildIsCorrect() throws Exception {
        onlyTheFlippedBuildIsCorrect(1);
    }

    @Test
    public void onlyTheHorizontallyFlippedBuildIsCorrect() throws Exception {
        onlyTheFlippedBuildIsCorrect(2);
    }

    @Test
    public void aPlotOneCropOffItsRatioIsNotCorrect() {
        map.load(10);
        // Plot 2 at (33,2) wants carrots, peas and tomatoes 1:2:2, that is 5, 10, 10
        for (int i = 0; i < 25; i++) map.plant(33 + i % 5, 2 + i / 5, i < 6 ? 5 : i < 15 ? 6 : 7);
        assertFalse(map.check_plot(2));
        assertEquals(5, map.get(33, 2));
    }
}
