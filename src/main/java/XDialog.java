/*
 * Holds up to three lines of speech text and an arrow marker. txt picks the text by number and
 * sets which of two arrow positions to use, and draw writes the first four lines through XText and
 * paints the arrow.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class XDialog {
    /**
     * Slot 4 of line is never drawn.
     */
    private XText mytext = new XText();
    private String line[] = new String[5];
    private Image arrow_bmp;
    private int player = 0;

    public XDialog(){
        try {
            // Class.getResource resolves this relative path against XDialog's package.
            arrow_bmp = ImageIO.read(XDialog.class.getResource("gfx/ui/down_arrow.gif"));
        } catch (Exception ex) {
            System.out.println("Problem loading the XDialog sprites");
            System.out.println(ex);
        }
    }
    public void txt(int n){
        // Every line is cleared first, so unused lines draw as empty strings. txt must run before
        // draw, because until then the entries are null.
        Arrays.fill(line, "");
        // Numbers 0-6 and 10-16 have text. Any other number leaves every line empty and keeps the
        // previous arrow.
        switch(n){
            case 0:
                line[0] = "Hi! I\'ve been told you have a block";
                line[1] = "related problem?";
                // A player value of 1 puts the arrow at x 256, and 2 puts it at x 320.
                player = 1;
                return;
            case 1:
                line[0] = "Yes! I've been asked to stack and";
                line[1] = "flip some piles of blocks but i am";
                line[2] = "not sure how to do it...";
                player = 2;
                return;
            case 2:
                line[0] = "I can show you this! If you tell me";
                line[1] = "how to operate your magna-crane";
                line[2] = "thing...";
                player = 1;
                return;
            case 3:
                line[0] = "Thank you! Here's how to use the";
                line[1] = "magna-crane:";
                player = 2;
                return;
            case 4:
                line[0] = "Use your mouse to click on the block";
                line[1] = "you want to move, then click on the";
                line[2] = "spot you want to place the block.";
                player = 2;
                return;
            case 5:
                line[0] = "You can also use the arrows keys";
                line[1] = "if you prefer!";
                player = 2;
                return;
            case 6:
                line[0] = "Ah! I see 3 rows of 3 columns gives";
                line[1] = "me a square of 9 blocks!";
                player = 2;
                return;
            case 10:
                line[0] = "Choose the problem you";
                line[1] = "want to help me with!";
                player = 2;
                return;
            case 11:
                line[0] = "I need to make a square";
                line[1] = "using 9 blocks..";
                player = 2;
                return;
            case 12:
                line[0] = "I need to make a vertically";
                line[1] = "flipped version of the block";
                line[2] = "pile to the right";
                player = 2;
                return;
            case 13:
                line[0] = "I need to make a horizontally";
                line[1] = "flipped version of the block";
                line[2] = "pile to the right";
                player = 2;
                return;
            case 14:
                line[0] = "I see, a 3 x 3 square needs";
                line[1] = "9 blocks! Thank you!";
                player = 2;
                return;
            case 15:
                line[0] = "I see, the blocks at the top";
                line[1] = "and bottom get switched. Thanks!";
                player = 2;
                return;
            case 16:
                line[0] = "I see, the blocks at the sides";
                line[1] = "get switched. Thank you!";
                player = 2;
        }
    }
    public void draw(Graphics g){
        // Line i goes to text row i + 1, so row 1 is the first spoken line.
        for(int i = 0; i < 4; i++)
            mytext.draw(g, line[i], 2, i + 1);

        // player starts at 0, which draws no arrow until txt runs.
        switch (player){
            case 1:
                g.drawImage(arrow_bmp, 256, 64,null);
                break;
            case 2:
                g.drawImage(arrow_bmp, 320, 64, null);
                break;
        }
    }

}
