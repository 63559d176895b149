import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/* Writes white text on a grid of 16 by 16 pixel cells, one character to a cell */
public class XText {
    private final static int swidth = 640;
    private final static int size = 16;
    private Font font = new Font(Font.MONOSPACED, Font.BOLD, 16);

    /* Write text with its first character in cell x of row y (40 cells across, 30 down) */
    public void draw(Graphics g, String text, int x, int y){
        write(g, text, x * size, y * size);
    }
    /* Write text in the middle of the screen width on row y */
    public void center(Graphics g, String text, int y){
        write(g, text, (swidth - text.length() * size) / 2, y * size);
    }
    private void write(Graphics g, String text, int px, int py){
        g.setColor(Color.white);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // Each character is centred in its own cell, on a baseline 13 pixels into the row.
        for (int i = 0; i < text.length(); i++){
            char c = text.charAt(i);
            g.drawString(String.valueOf(c), px + i * size + (size - fm.charWidth(c)) / 2, py + 13);
        }
    }
}
