/*
 * Runs a Swing number-puzzle game in a fixed 640 by 480 window. A background thread only requests
 * repaints, and each paint() first applies the held keys through controls(), then draws and
 * advances whatever mode the int state holds. The key and mouse listeners set arrow and Space
 * flags and, on a key release or a click, pass the current mode to setgamestate(). That method
 * moves play between the welcome screen, the walkable map, sign overlays, the crate factory, the
 * shop quiz and the fishing lake. Entering a sub-game saves the map and player, and leaving it by
 * Escape restores them, so these fields are shared by paint() and the listeners.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Numbers extends JPanel implements KeyListener, MouseListener
{
	/**
	 * Mode codes kept in state; paint(), controls(), the listeners and setgamestate() each switch
	 * on them, and the same codes are handed to mymap.load, save and restore, so a new mode needs
	 * a case wherever it must react.
	 */
	private static final int MODE_WELCOME = 0;
	private static final int MODE_READY = 1;
	private static final int MODE_GAME = 2;
	private static final int MODE_COMPLETED = 3;
	private static final int MODE_HELP = 4;
	private static final int MODE_OVER = 5;

	private static final int MODE_RPG = 10;

	private static final int MODE_FACTORY = 21;
	private static final int MODE_FACTORY_INTRO = 22;
	private static final int MODE_FACTORY_SELECT = 23;

	private static final int MODE_SIGN = 30;

	private static final int MODE_SHOP = 40;
	private static final int MODE_SHOP_INTRO = 41;
	private static final int MODE_SHOP_SELECT = 42;

	private static final int MODE_FISHING = 50;
	private static final int MODE_FISHING_DONE = 51;

	private static final int MODE_IGNORE = 99;



	/**
	 * Panel size in pixels; with 32-pixel cells the factory click grid of 20 by 15 cells covers
	 * exactly 640 by 480.
	 */
	private static final int swidth = 640;
	private static final int sheight = 480;

	private static final String title = "Adventures with Numbers!";
	private static final String website = "http://adventures.example";
	private static final String version = "v0.4 (29/01/2021)";

	private static final int fps = 30;
	/**
	 * Delay between repaints in milliseconds: 1000 / 30 is 33 after integer division, so frames
	 * come slightly faster than 30 per second, plus the time paint() itself takes.
	 */
	private static int fpsdelay = (1000 / fps);

	
// Keyboard input
	boolean up = false;
	/**
	 * Held-key flags set in keyPressed and cleared in keyReleased; controls() reads them every
	 * frame, so a held key repeats its move each frame.
	 */
	boolean down = false;
	boolean left = false;
	boolean right = false;
	boolean fire = false;


// Star graphic
	private Image star_bmp;
	/**
	 * Shared draw position for the star image; the select screens overwrite x and y before each
	 * drawImage, while stars() ignores it and draws at 576,0 directly.
	 */
	private Point star_pnt = new Point(576, 0);

// Game sprites/tiles
	private XText mytext = new XText();
	private XDialog mydialog = new XDialog();
	private Select myselect = new Select();
	private Map mymap = new Map();
	private Shop myshop = new Shop();
	private Fishing myfishing = new Fishing();
	

// Player
	private Player myplayer = new Player();
	/**
	 * Factory magnet phase: 0 lets the keys steer, 1 lowers the magnet until a crate is lifted or
	 * placed, 2 raises it back to mymap.starty and then returns to 0.
	 */
	private int drop;
	/**
	 * Column the magnet is driven to after a factory click, or -1 when there is none.
	 */
	private int targetx;
	/**
	 * Factory dialog page passed to mydialog.txt; 6 is also used as the task-complete page.
	 */
	private int page;
	/**
	 * Which overlay paint() draws for the map and sign modes, with 0 meaning none.
	 */
	private int sign;
	
// Internal
	private int state = MODE_WELCOME;

// Runs the game loop 
	public Numbers()
	{
		// The panel must hold focus for its own KeyListener to receive key events.
		setFocusable(true);
		requestFocus();
		setPreferredSize(new Dimension(swidth,sheight));

		addKeyListener(this);
		addMouseListener(this);
		
		// A failed load only logs the problem, so the game still starts with star_bmp left null.
		try { star_bmp = ImageIO.read(Numbers.class.getClassLoader().getResource("gfx/ui/star.gif")); } catch (Exception e) { System.out.println("Problem loading Numbers star sprite"); System.out.println(e);  }

		// The overworld map is loaded here so the welcome screen, which draws mymap, has content
		// before any click.
		mymap.load(MODE_RPG);
		
		// The loop does nothing but request repaints; all game logic runs inside paint(), so game
		// speed is tied to this timer. It never exits, and an interrupt is caught and ignored.
		Thread game_loop = new Thread()
		{
			public void run()
			{
				while(true)
				{
					repaint();

					try
					{
						Thread.sleep(fpsdelay);
					}
					catch (InterruptedException e) {}
				}
			}
		};
		
		game_loop.start();
		
	} // end of Numbers()


// Main method
	public static void main (String[] args)
	{
		JFrame myframe = new JFrame(title);
		// The window is not resizable so the fixed pixel layout holds; pack() sizes it from the
		// panel's preferred size.
		myframe.setResizable(false);
		myframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		myframe.setContentPane(new Numbers());
		myframe.pack();
		myframe.setVisible(true);
	} // end of main() 

	

// Overides standard Swing object

	public void paint(Graphics g)
	{
		// Input is applied before drawing so each frame shows the result of this frame's moves,
		// including any mode change made in controls().
		controls();

		switch (state)
		{
			case MODE_RPG:
			{
				// The map is drawn by screen: update gets the player's cell, draw gets the screen
				// indexes mx and my. The player is drawn before update, so the sprite shows last
				// frame's step.
				mymap.update(myplayer.x, myplayer.y);
				mymap.draw(g, myplayer.mx, myplayer.my);
				myplayer.draw(g);
				myplayer.update();
				
			// Sign overlays
				switch(sign)
				{
					// controls() sets sign 6 when the player stands on tile values 4 through 8; it
					// replaces the star counter with the planting key help.
					case 6:
					{
						dim(g, 0, 24);
						mytext.draw(g,	"Keys: C=Carrot P=Peas T=Tomatoes", 1, 0);
						break;
					}

					default:
					{
						stars(g);
						break;
					}
				}
				
				break;
			}

			case MODE_FACTORY:
			{
				mymap.update(myplayer.x, myplayer.y);
				myplayer.update();
				mymap.draw(g, 0,0);
				myplayer.draw_magnet(g);				

				// The dialog text id is picked from task type 0, 1 or 2 every frame.
				if (mymap.tasktype == 0) mydialog.txt(11);	// Wall
				if (mymap.tasktype == 1) mydialog.txt(12);	// Floor
				if (mymap.tasktype == 2) mydialog.txt(13);	// Skew

				mydialog.draw(g);

			// Pick or dropping crate
				switch (drop)
				{
					case 0:
					{
						break;
					}

					// Empty-handed, the magnet looks one cell below itself: values 5 to 8 are
					// lifted (the cell becomes 0) and the magnet rises, values 1 or 2 stop it
					// empty, and any other value keeps drop at 1 so it moves down one more cell.
					case 1:	// Pickup
					{
						if (myplayer.crate == 0)
						{	
						// Down one cell
							int block = mymap.get(myplayer.x, myplayer.y+1);

							switch (block)
							{
								case 5: case 6: case 7: case 8:
								{
									mymap.set(myplayer.x, myplayer.y+1, 0);
									myplayer.crate = block;
									drop = 2;
									break;
								}
							}

							switch (block)
							{
								case 1: case 2:
								{
									drop = 2;	// Ground or wall
								}
							}
						}
						else
						{
						// Two cell down
							int	block = mymap.get(myplayer.x,myplayer.y + 2);

							switch (block)
							{
								case 0:
								{
									break;	// Empty
								}
									
								default:
								{
									mymap.set(myplayer.x, myplayer.y+1, myplayer.crate);
									myplayer.crate = 0;
									drop = 2;
									break;
								}
							}
						}
					
						if (drop == 1) myplayer.move_magnet(0, 1);
						// The pattern is checked only after a lift or placement. On a match, play
						// leaves through the intro mode at page 6, giving 1 star for task type 0
						// and 2 for types 1 and 2.
						if (drop == 2) if (mymap.pattern_correct())
						{
							state = MODE_FACTORY_INTRO;

							if (mymap.tasktype == 0) myplayer.stars++;
							if (mymap.tasktype == 1) myplayer.stars+=2;
							if (mymap.tasktype == 2) myplayer.stars+=2;

							page = 6;
						}

						break;
					}

					case 2:
					{
						// Raises the magnet one cell per frame until it is back at mymap.starty,
						// then hands control back to the keys.
						if (myplayer.y > mymap.starty) myplayer.move_magnet(0, -1); else drop = 0;
						break;
					}
				}

			// Automated movement to targetx
				if (targetx > -1)
				{
					// Moves one column per frame toward the clicked column and then starts
					// lowering. Example: magnet at x=2 with target 5 takes three frames to arrive,
					// and on the fourth drop becomes 1.
					if (targetx < myplayer.x) myplayer.move_magnet(-1, 0);
					if (targetx > myplayer.x) myplayer.move_magnet(1, 0);
					if (targetx == myplayer.x)
					{ 
						drop=1; 
						targetx=-1; 
					}
				}

				break;
			}

			case MODE_FACTORY_INTRO:
			{
				g.fillRect(0, 0, swidth, sheight);
				// Entry from the map starts at page 0 and each confirm adds 1, so pages 0 to 5
				// show as text here. Page 6 is drawn only after a completed task, and the next
				// confirm makes it 7, which returns to the map.
				if (page == 6)
				{
					mymap.draw(g, 0, 0);
					if (mymap.tasktype == 0) mydialog.txt(14);	// Wall
					if (mymap.tasktype == 1) mydialog.txt(15);	// Floor
					if (mymap.tasktype == 2) mydialog.txt(16);	// Skew
				}
				else 
				{
					mymap.draw(g, 1, 0);
					mydialog.txt(page);				
				}
				
				mydialog.draw(g);
				break;
			}

			case MODE_FACTORY_SELECT:
			{
				mymap.draw(g, 1, 0);
				myselect.draw(g, MODE_FACTORY);

				mytext.draw(g, "Shape", 5, 18);

				// The stars under each choice show its reward: one for Shape and two for each
				// flip.
				star_pnt.x = 112; star_pnt.y = 320;
				g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				mytext.draw(g, "Vertical", 16, 18); mytext.draw(g, "Flip", 18, 19);

				star_pnt.x = 304; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				star_pnt.x = 320; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				mytext.draw(g, "Horizontal", 28, 18); mytext.draw(g, "Flip", 31, 19);

				star_pnt.x = 512; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				star_pnt.x = 528; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);

				mydialog.txt(10);
				mydialog.draw(g);

				break;
			}

			case MODE_OVER:
			{
				mymap.draw(g, 0, 0);
				myplayer.draw(g);

				grey(g);
				mytext.center(g, "Game over", 8);
				mytext.center(g, "Click to continue..", 10);
				break;
			}

			case MODE_COMPLETED:
			{
				break;
			}

			case MODE_WELCOME:
			{
				// The screen is cleared to black before the map is drawn, so nothing from an
				// earlier frame shows under the grey overlay.
				g.setColor(Color.black);
				g.fillRect(0, 0, swidth, sheight);
					
				mymap.draw(g, 0, 0);
				
				grey(g);
				mytext.center(g, title , 13);
				mytext.center(g, "Click to begin!", 16);

				// Darkened strip 16 pixels high along the bottom edge (464 + 16 = 480) behind the
				// footer text.
				dim(g, 464, 16);
				mytext.draw(g, website, 0, 29);
				mytext.draw(g, version, 31, 29);

				break;
			}

			case MODE_SHOP_INTRO:
			{
				mymap.draw(g, 0, 0);
				mytext.draw(g, "Can you help us? The tills have", 1, 1);
				mytext.draw(g, "stopped working and we are struggling", 1, 2);
				mytext.draw(g, "to work out how much peoples shopping", 1, 3);
				mytext.draw(g, "should cost! ", 1, 4);
			
				break;
			}
	
			case MODE_SHOP_SELECT:
			{
				mymap.draw(g, 1, 0);
				stars(g);
				myselect.draw(g, MODE_SHOP);

				mytext.center(g, "Which till do you want?", 6);
			
				mytext.draw(g, "2 Items", 4, 18);
				star_pnt.x = 112; star_pnt.y = 304; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);

				mytext.draw(g, "3 Items", 16, 18);
				star_pnt.x = 288; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				star_pnt.x = 320; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);

				mytext.draw(g, "5 Items", 29, 18);
				star_pnt.x = 496; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				star_pnt.x = 512; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				star_pnt.x = 528; g.drawImage(star_bmp, star_pnt.x, star_pnt.y, null);
				break;
			}

			case MODE_SHOP:
			{
				mymap.draw(g, 1, 0);
				// Prints prices for items 1 to 7 at text columns 8, 12 up to 32; index 0 of cost
				// is not shown.
				for(int n=1; n < 8; n++) mytext.draw(g,""+myshop.cost[n], 4+n*4, 26); 
				mytext.center(g, "Item prices:",22); 

				// myshop.done drives the quiz: 0 while items scroll, and the A/B/C answers show
				// once it is above 0. keyReleased accepts an answer only while it is 1, and 2 and
				// 3 show the correct and wrong results.
				if (myshop.done > 0)
				{
					mytext.center(g, "How much does the shopping cost?", 10);
					mytext.draw(g, "A: " + myshop.answer[0], 5, 13);
					mytext.draw(g, "B: " + myshop.answer[1], 15, 13);
					mytext.draw(g, "C: " + myshop.answer[2], 25, 13);
				}

				switch (myshop.done)
				{
					case 0:
					{
					// Advert scrolling
						myshop.update();
						myshop.draw(g);
						mytext.center(g, "Work out the total cost", 11);
						mytext.center(g, "of the items scrolling across!", 12);

						break;
					}

					case 2:
					{
						mytext.center(g, "Correct! The shopping cost " + myshop.value, 16);
						mytext.center(g, "[Space] to Continue [Esc] to leave", 18);
						break;
					}

					case 3:
					{
						mytext.center(g, "Wrong.. The shopping cost " + myshop.value, 16);
						mytext.center(g, "[Space] to Continue [esc] to leave", 18);
						break;
					}
				}			
						break;
			}
		

// Maze signs
			case MODE_SIGN:
			{
				// The sign mode keeps animating the map and player as in the map mode, and
				// controls() switches back to MODE_RPG as soon as any arrow key is held.
				mymap.update(myplayer.x, myplayer.y);
				mymap.draw(g, myplayer.mx, myplayer.my);
				myplayer.draw(g);
				myplayer.update();

				switch (sign)
				{
					// Sign numbers come from controls(): 1 to 5 and 10 from the position of a tile
					// 8 above the player, 7 and 8 from tiles 10 and 11, 9 from tile 12 to the
					// right, 11 from tile 15 underfoot, and 12 and 13 from tiles 16 and 20.
					case 0:
					{
						break;
					}

					case 1:
					{
						dim(g, 0, 48);
						mytext.draw(g, "Head left to vist the block factory! ", 1, 1);
						break;
					}

					case 2:
					{
						dim(g, 0, 112);
						mytext.draw(g, "Please fill the plot with:", 1, 1);
						mytext.draw(g, " 20% Carrots,  20% Peas, 60% Tomatoes", 1, 3);
						mytext.draw(g, "- Thanks! Mr Green", 1, 5);
				
						break;
					}

					case 3:
					{
						dim(g, 0, 128);
						mytext.draw(g, "Please fill the plot with:", 1, 1);
						mytext.draw(g, " Carrots, Peas, Tomatoes", 1, 3);
						mytext.draw(g, " in the ratio 1:2:2", 1, 4);
						mytext.draw(g, "- Thanks! Mr Green", 1, 6);
				
						break;
					}

					case 4:
					{
						dim(g, 0, 128);
						mytext.draw(g, "Please fill the plot with:", 1, 1);
						mytext.draw(g, " 16% Carrots,  32% Peas and", 1, 3);
						mytext.draw(g, " fill the rest with Tomatoes", 1, 4);
						mytext.draw(g, "- Thanks! Mr Green", 1, 6);
				
						break;
					}

					case 5:
					{
						dim(g, 0, 128);
						mytext.draw(g, "Please fill the plot with:", 1, 1);
						mytext.draw(g, " Carrots, Peas, Tomatoes", 1, 3);
						mytext.draw(g, " in the ratio 3:1:1", 1, 4);
						mytext.draw(g, "- Thanks! Mr Green", 1, 6);
				
						break;
					}

					case 6:
					{
						// Sign 6 can carry over when a sign triggers while the player is on tiles
						// 4 to 8; this mode draws nothing for it.
						break;
					}

					case 7:
					{
						dim(g, 0, 64);
						mytext.draw(g, "When this plot is correct,", 1, 1);
						mytext.draw(g, "this sign will show a tick!", 1, 2);
						break;
					}
	
					case 8:
					{
						dim(g, 0, 64);
						mytext.draw(g, "This plot is correct!,", 1, 1);
						mytext.draw(g, "Well done!", 1, 2);
						break;
					}
					
					case 9:
					{
						dim(g, 0, 96);
						mytext.draw(g, "Hi friend! I've got a number problem!,", 1, 1);
						mytext.draw(g, "Mr Green asked me to plant some seeds", 1, 2);
						mytext.draw(g, "but his signs are rather cryptic...", 1, 3);
						mytext.draw(g, "Can you help me please?", 1, 4);
						break;
					}

					case 10:
					{
						dim(g, 0, 64);
						mytext.draw(g, "Welcome to the", 1, 1);
						mytext.draw(g, "Fruit Forest Maze!", 1, 2);
						break;
					}

					case 11:
					{
						dim(g, 0, 48);
						mytext.draw(g, "You have picked up a football!", 1, 1);
						break;
					}

					case 12:
					{
						dim(g, 0, 64);
						mytext.draw(g, "Welcome to Your Local Shop", 1, 1);
						mytext.draw(g, "Notice - Help wanted! Urgent!", 1, 2);
						break;
					}

					case 13:
					{
						dim(g, 0, 128);
						mytext.draw(g, "Visit the fishing lake!", 1, 1);
						mytext.draw(g, "[Left/Right Arrow] to move the boat", 1, 3);
						mytext.draw(g, "[Space]to lower the hook", 1, 4);
						mytext.draw(g, "Move the boat left or [escape] to exit ", 1, 6);
						break;
					}
				}
	
				break;
			}
		
			case MODE_FISHING:
			{
				myfishing.draw(g);
				myfishing.update();
				dim(g, 0, 24);
				stars(g);

				myplayer.drawboat(g);
				myplayer.updateboat();

				// Labels the rows 1, 2 and 3 at text rows 2, 4 and 6 down the left side.
				for (int n=0; n < 3; n++) mytext.draw(g,""+(n+1),4,2+n*2);

				mytext.draw(g, "Fish Value: " + myfishing.value+ " Target Value: " + myfishing.target,0,27);

				switch (myplayer.drop)
				{
					case 1:	// Go
					case 2:	// Goingdown
					{
						// Each active fish is tested against the hook until one overlaps. That
						// fish gets active 2, its sprite value goes to myfishing.got, and gotfish
						// blocks further catches on this drop.
						if (!myplayer.gotfish)
							for (int n=0; n < myfishing.myfish.length && !myplayer.gotfish; n++) {
								if (myfishing.myfish[n].active == 1) {
									if (myplayer.hookBounds().intersects(myfishing.myfish[n].getBounds())) {
										myfishing.myfish[n].active = 2;
										myplayer.drop = 2;
										myfishing.got(myfishing.myfish[n].sprite);
										myplayer.gotfish = true;
									}
								}
							}
						break;
					}

					case 3:	// Done
					{
						// At drop 3 the round ends once value reaches or passes target; only an
						// exact match earns a star, and an overshoot goes to the done screen's bad
						// luck text. In every case gotfish and drop are reset for the next cast.
						if (myfishing.value == myfishing.target || myfishing.value > myfishing.target) {
							if (myfishing.value == myfishing.target) myplayer.stars++;
							state = MODE_FISHING_DONE;
						}
						myplayer.gotfish = false;
						myplayer.drop = 0;
						break;
					}
				}
				break;
			}

			case MODE_FISHING_DONE:
			{
				myfishing.draw(g);
				myfishing.update();
				myplayer.drawboat(g);
				myplayer.updateboat();
				mytext.draw(g, "Fish Value: " + myfishing.value+ " Target Value: " + myfishing.target,0,27);
				dim(g, 16, 112);
				// Equality is the success case; otherwise the catch overshot the target.
				if (myfishing.value == myfishing.target) {
					mytext.center(g, "Great work!", 2);
					mytext.center(g, "You have the required amount of fish!", 4);
					mytext.center(g, "[Space] to Continue [Esc] to leave", 6);
				}
				else {
					mytext.center(g, "Bad luck, you have too much fish...", 2);
					mytext.center(g, "Try again?", 4);
					mytext.center(g, "[Space] to Continue [Esc] to leave", 6);
				}
				break;
			}
		}
	} // end of paint()

	
	public void stars(Graphics g)
	{
		// Star counter in the top right: the icon at x 576 and the count at text column 37.
		g.drawImage(star_bmp, 576, 0, null);
		mytext.draw(g, ""+myplayer.stars, 37, 0);
	}

	public void controls()
	{

		switch (state)
		{
			case MODE_RPG:
			{
				// Absolute map cell: the screen indexes count 20 columns and 15 rows per screen,
				// plus the cell within the screen. Example: mx=1 and x=5 give tx=25.
				int tx = myplayer.mx*20 + myplayer.x;
				int ty = myplayer.my*15 + myplayer.y;

			// Movement
				if (up)
				{
					// Tile 30 three columns left and four rows above the player turns Up into
					// entering the shop, after saving map and player; otherwise Up moves only if
					// hit reports 0 for the cell above.
					if (mymap.get(tx-3, ty-4) == 30) { mymap.save(state); myplayer.save(); state=MODE_SHOP_INTRO; mymap.load(state); }
					else
					{
						if (mymap.hit(tx, ty-1) ==  0) myplayer.move(0, -1);	// Up
					}
				}

				if (down) { if (mymap.hit(tx, ty+1) == 0) myplayer.move(0, 1); }	// Down

				if (left)
				{
					if (mymap.hit(tx-1, ty) == 0)
					{
						// Walking off the left edge of screen 0 enters the factory at intro page
						// 0, question 1 and task type 0, saving map and player first so Escape can
						// restore them.
						if (myplayer.x == 0 && myplayer.mx == 0)
						{
							targetx = -1;
							page = 0; mymap.save(state); myplayer.save(); state = MODE_FACTORY_INTRO; mymap.setquestion(1); mymap.tasktype = 0; mymap.load(state);
						}
						else myplayer.move(-1, 0);
					} 
				}	// Left

				if (right) 
				{
					if (mymap.hit(tx+1, ty) == 0)
					{
						// The right edge of screen 1 (x=19, mx=1) leads to the lake with a reset
						// pond and an empty hook.
						if (myplayer.x == 19 && myplayer.mx == 1)
						{
							mymap.save(state); myplayer.save(); myplayer.gotfish = false; myfishing.reset(); state = MODE_FISHING;
						}
						else myplayer.move(1, 0);
					}
				}	// Right

			// Sign posts
				sign = 0;

				// Signs are checked only while the player is not mid-move, from the tile directly
				// above. sign was reset to 0 just before, so an overlay disappears once the player
				// walks away.
				if (myplayer.moving == 0) 
				{
					switch (mymap.get(tx, ty-1))
					{
						case 8:
						{
							// A tile 8 picks its sign by exact coordinates; any other position
							// still switches to MODE_SIGN with sign 0, which draws no text.
							if (tx==1  && ty==7) sign=1;		// Factory directions
							if (tx==25 && ty==6) sign=2;		// Plot sign
							if (tx==32 && ty==6) sign=3;	
							if (tx==25 && ty==12) sign=4;	
							if (tx==32 && ty==12) sign=5;
							if (tx==21 && ty==22) sign=10;		// Welcome to maze
							state = MODE_SIGN;
							break;
						}

						case 10:
						{
							sign=7;	
							state = MODE_SIGN;
							break;
						}

						case 11:	// Plot correct tick
						{
							sign=8;	
							state = MODE_SIGN;
							break;
						}
					
						case 16:	// Shop
						{	sign=12;	
							state = MODE_SIGN;
							break;
						}
						case 20:	// Fishing Lake
						{	sign=13;	
							state = MODE_SIGN;
							break;
						}

					}

					if (mymap.get(tx+1,ty) == 12) {sign=9; state = MODE_SIGN;}	// Friend
					// The ball tile is cleared to 0 when picked up, so its message appears only
					// once.
					if (mymap.get(tx,ty) == 15){ mymap.set(tx, ty, 0); sign=11; state = MODE_SIGN; }	 // Pick up ball

				}

				// Standing on tile values 4 to 8 overrides any sign with 6 (planting help), and
				// this check also runs while moving.
				if (mymap.get(tx, ty) >= 4 && mymap.get(tx, ty) <= 8) sign=6;


				break;
			}

			case MODE_FACTORY:
			{
				// Keys steer the magnet only while drop is 0; Down starts lowering it.
				if (drop == 0)
				{	
					if (down) drop=1;
					if (left) myplayer.move_magnet(-1, 0);
					if (right) myplayer.move_magnet(1, 0);
				}
				break;
			}

			case MODE_FISHING:
			{
				// Space starts the hook only from idle. The boat moves 4 pixels per frame while
				// idle and stays below x 576, and pushing left past 0 returns to the map with
				// player and map restored.
				if (fire && myplayer.drop == 0) myplayer.drop = 1;	// Drop
				
				if (myplayer.drop == 0)
				{
					if (right)
					{
						if (myplayer.x+4 < 576) myplayer.x += 4;
					}
					if (left)
					{
						if (myplayer.x-4 >= 0) myplayer.x -= 4; else
						{
							state = MODE_RPG; 
							myplayer.restore();
							mymap.restore(state);
						}
					}
				}
				break;
			}

			case MODE_SIGN:
			{
				// Any arrow key leaves the sign; the move itself is handled on the next frame, in
				// MODE_RPG.
				if (left||right||up||down) state=MODE_RPG;
				break;
			}
		}
	}
	
// Keyboad listener
	public void keyTyped(KeyEvent e)
	{
		// Planting uses keyTyped, so one keystroke plants once instead of once per frame.
		char key = e.getKeyChar();
		
	// Planting (state, so control state can change back)
		if (state == MODE_RPG)
		{
			int tx = myplayer.mx*20 + myplayer.x;
			int ty = myplayer.my*15 + myplayer.y;
						
			// c, p and t plant tile values 5, 6 and 7. After each plant, plots 1 to 4 are
			// rechecked; a plot that is newly correct gives one star, is marked in rpg_plot so it
			// never pays again, and its sign tile becomes 11, which controls() shows as the tick
			// message.
			if (key=='c') 
			{ 
				mymap.plant(tx, ty, 5); 
				for (int n = 0; n < 4; n++) { if (mymap.check_plot(n+1) && mymap.rpg_plot[n]==0) { myplayer.stars++; mymap.rpg_plot[n] = 1;} }
				if (mymap.rpg_plot[0]==1) mymap.set(25, 2, 11);
				if (mymap.rpg_plot[1]==1) mymap.set(32, 2, 11);
				if (mymap.rpg_plot[2]==1) mymap.set(25, 8, 11);
				if (mymap.rpg_plot[3]==1) mymap.set(32, 8, 11);
			}

			if (key=='p') 
			{ 
				mymap.plant(tx, ty, 6); 
				for (int n = 0; n < 4; n++) { if (mymap.check_plot(n+1) && mymap.rpg_plot[n]==0) { myplayer.stars++; mymap.rpg_plot[n] = 1;} }
				if (mymap.rpg_plot[0]==1) mymap.set(25, 2, 11);
				if (mymap.rpg_plot[1]==1) mymap.set(32, 2, 11);
				if (mymap.rpg_plot[2]==1) mymap.set(25, 8, 11);
				if (mymap.rpg_plot[3]==1) mymap.set(32, 8, 11);
			}

			if (key=='t') 
			{ 
				mymap.plant(tx, ty, 7); 
				for (int n = 0; n < 4; n++) { if (mymap.check_plot(n+1) && mymap.rpg_plot[n]==0) { myplayer.stars++; mymap.rpg_plot[n] = 1;} }
				if (mymap.rpg_plot[0]==1) mymap.set(25, 2, 11);
				if (mymap.rpg_plot[1]==1) mymap.set(32, 2, 11);
				if (mymap.rpg_plot[2]==1) mymap.set(25, 8, 11);
				if (mymap.rpg_plot[3]==1) mymap.set(32, 8, 11);
			}

		}
	}

	public void keyPressed(KeyEvent e) {
		// Only sets the held flags; mode actions wait for the key's release.
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:  left = true; break;
			case KeyEvent.VK_RIGHT: right = true; break;
			case KeyEvent.VK_UP: up = true; break;
			case KeyEvent.VK_DOWN: down = true; break;
			case KeyEvent.VK_SPACE: fire = true; break;

		}
	}

	public void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:  left = false; break;
			case KeyEvent.VK_RIGHT: right = false; break;
			case KeyEvent.VK_UP: up = false; break;
			case KeyEvent.VK_DOWN: down = false; break;
			case KeyEvent.VK_SPACE: fire = false; break;
		}
	
		// Mode actions fire on release, after the flag is cleared, so holding Space does not
		// repeat them.
		switch (state)
		{
			case MODE_SHOP_SELECT:
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_SPACE:
					{
						setgamestate(state);
						break;
					}
					case KeyEvent.VK_LEFT:
					{
						myselect.prev();
						break;
					}
					case KeyEvent.VK_RIGHT:
					{
						myselect.next();
						break;
					}
				}
				break;
			}

			case MODE_FACTORY_SELECT:
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_SPACE:
					{
						setgamestate(state);
						break;
					}

					case KeyEvent.VK_LEFT:
					{
						myselect.prev();
						break;
					}
					case KeyEvent.VK_RIGHT:
					{
						myselect.next();
						break;
					}

				}
				break;
			}

			case MODE_SHOP:
			{
				if (myshop.done == 1)
				{
					switch (e.getKeyCode())
					{
						case KeyEvent.VK_A:
						{
							// A correct answer adds hilevel+1 stars: 1 for the 2-item till up to 3
							// for the 5-item till, matching the stars on the select screen.
							if (myshop.check(0)) myplayer.stars+=(myselect.hilevel+1);	// Correct answers
							break;
						}

						case KeyEvent.VK_B:
						{
							if (myshop.check(1)) myplayer.stars+=(myselect.hilevel+1);	// Correct answers
							break;
						}

						case KeyEvent.VK_C:
						{
							if (myshop.check(2)) myplayer.stars+=(myselect.hilevel+1);	// Correct answers
							break;
						}
					}				
				}

				if (myshop.done == 2 || myshop.done == 3)
				{
					if (e.getKeyCode() == KeyEvent.VK_SPACE)
					{
						// Space after a result builds a new list and restarts the round with the
						// same item count.
						myshop.makelist();
						myshop.reset();
					}
				}
				break;
			}

			case MODE_COMPLETED:
			case MODE_WELCOME:
			case MODE_READY:
			case MODE_HELP:
			case MODE_OVER:
			case MODE_SHOP_INTRO:
			case MODE_FACTORY_INTRO:
			case MODE_FISHING_DONE:
			{
				if (e.getKeyCode() == KeyEvent.VK_SPACE)
				{
					setgamestate(state);
				}
				break;
			}
		}

		// Escape from a factory, shop or fishing mode reloads the map, restores the saved player
		// and map, and sets a different sxd/syd pair for each source. From any other mode it goes
		// to the welcome screen, whose confirm restarts the game with zero stars.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) 
		{
			switch (state)
			{
				case MODE_FACTORY_SELECT:
				case MODE_FACTORY_INTRO:
				case MODE_FACTORY:
				{
					state=MODE_RPG; 
					mymap.load(state); 
					mymap.tasktype = 0; 
					myplayer.restore(); 
					myplayer.sxd = 1; myplayer.syd = 0; 
					mymap.restore(state); 
					break;
				}

				case MODE_SHOP_SELECT:
				case MODE_SHOP_INTRO:
				case MODE_SHOP:
				{
					state=MODE_RPG; 
					mymap.load(state); 
					mymap.tasktype = 0;
					myplayer.restore(); 
					myplayer.sxd = 0; myplayer.syd = 1; 
					mymap.restore(state); 
					break;
				}

				case MODE_FISHING_DONE:
				case MODE_FISHING:
				{
					state=MODE_RPG; 
					mymap.load(state); 
					mymap.tasktype = 0; 
					myplayer.restore(); 
					myplayer.sxd = -1; myplayer.syd = 0; 
					mymap.restore(state); 
					break;
				}
		
				default:
				{
					state=MODE_WELCOME; break;
				}
			}
		}
	}

// Mouse listener
	public void mouseExited(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}

	public void mouseClicked(MouseEvent e)
	{
		int mx = e.getX();
		int my = e.getY();

		switch (state)
		{
			case MODE_RPG:
			{
				break;
			}

			case MODE_FACTORY:
			{
				// A click picks a target column only when the magnet is idle. Each pixel maps to a
				// 32-pixel cell, e.g. mx=100 gives x=3 (96 < 100 < 128). The strict comparisons
				// mean a click exactly on a border such as x=64 matches no cell and is ignored.
				if (targetx == -1 && drop == 0)
				{
					cellloop:
					for (int y = 0; y < 15; y++)
					for (int x = 0; x < 20; x++)
					{
						if (mx > x*32 && mx < (x+1)*32 && my > y*32 && my < (y+1)*32)
						{
							targetx = x;
							break cellloop;
						}
					}
				}
				break;
			}

			case MODE_OVER:
			case MODE_WELCOME:
			case MODE_READY:
			case MODE_HELP:
			case MODE_COMPLETED:
			case MODE_SHOP_INTRO:
			case MODE_FACTORY_INTRO:
			case MODE_FISHING_DONE:
			{
				setgamestate(state);
				break;
			}

			case MODE_FACTORY_SELECT:
			case MODE_SHOP_SELECT:
			{
				// hit() selects a choice from the mouse position; setgamestate() then acts only if
				// hilevel is above -1.
				myselect.hit(mx, my);
				setgamestate(state);
				break;
			}

			default:
			{
				break;
			}
		}		 
	} // End of mouseClicked()

// Set state
	private void setgamestate(int current)
	{
		// Applies the confirm action (Space or click) for the given mode; modes without a case
		// here are left unchanged.
		switch (current)
		{

			case MODE_WELCOME:
			{	
				// Starts a fresh game: no factory target, map reloaded, player at the map start,
				// pond reset, plot flags and stars cleared.
				targetx = -1;
				page = 0;
				state = MODE_RPG;
				mymap.tasktype = 0;
				mymap.load(state);
				myplayer.set(mymap.startx, mymap.starty);
				myfishing.reset();
				for (int n = 0; n < 4; n++) mymap.rpg_plot[n] = 0;
				myplayer.sxd = 0; myplayer.syd = 1;
				myplayer.stars = 0;
				break;
			}

			case MODE_GAME:
			{
		
				break;
			}

			case MODE_COMPLETED:
			{
				break;
			}

			case MODE_OVER:
			{
				state = MODE_WELCOME;
				break;
			}

			case MODE_FACTORY_INTRO:
			{
				// From page 5 a confirm gives 6 and opens the select screen. From the completion
				// page 6 it gives 7 and returns to the map at x 0, y 7 of screen 0, facing right,
				// instead of restoring the saved player.
				page+=1;
				if (page == 6) state = MODE_FACTORY_SELECT;
				if (page == 7)
				{
					state = MODE_RPG;
					mymap.load(state);
					mymap.tasktype = 0;
					myplayer.x = 0; myplayer.mx = 0; myplayer.y = 7; myplayer.my = 0;
					myplayer.sxd = 1; myplayer.syd = 0;
					mymap.restore(state);
				}

				break;
			}

			case MODE_FACTORY_SELECT:
			{
				// hilevel -1 means nothing has been picked yet; otherwise the selection index
				// becomes the factory question.
				if (myselect.hilevel > -1)
				{
					myplayer.set(mymap.startx, mymap.starty);
					mymap.setquestion(myselect.hilevel);
					mymap.load(MODE_FACTORY);
					state = MODE_FACTORY;
				}
				break;
			}

			case MODE_SHOP_INTRO:
			{
				state = MODE_SHOP_SELECT;
				break;
			}

			case MODE_SHOP_SELECT:
			{
				if (myselect.hilevel > -1)
				{
					state = MODE_SHOP;
					// Selections 0, 1 and 2 give tills of 2, 3 and 5 items.
					if (myselect.hilevel == 0) myshop.items = 2;
					if (myselect.hilevel == 1) myshop.items = 3;
					if (myselect.hilevel == 2) myshop.items = 5;
					myshop.makelist();
					myshop.reset();
				}
				break;
			}

			case MODE_SHOP:
			{
				break;
			}


			case MODE_FISHING_DONE:
			{
				// Another round with a reset pond; stars already earned are kept.
				state = MODE_FISHING;
				myfishing.reset();
				break;
			}
		}

	}

/**
 * Half-transparent black (alpha 128 of 255) shared by grey() and dim() so overlay text stays
 * readable over the map.
 */
Color dim_black = new Color(0,0,0,128);

	private void grey(Graphics g)
	{
		g.setColor(dim_black);
		g.fillRect(0, 0, swidth, sheight);
	}

	private void dim(Graphics g, int y, int h)
	{
		g.setColor(dim_black);
		// Darkens a full-width band h pixels high starting at y.
		g.fillRect(0, y, swidth, h);
	}

			
} // end of Numbers
