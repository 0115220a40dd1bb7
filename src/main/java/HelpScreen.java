/*
 * Shows the how-to-play page. The constructor loads images sized for the canvas and lays the
 * instruction text into a TextPager. render draws the title, the text and a bottom bar of scroll
 * arrows beside a menu button. Keys or taps on that bar page through the text or start level 1.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen implements Screen
{
	private GameView canvas;
	/**
	 * The images are static, so all instances share them, and each constructor loads them again.
	 */
	private static Image titleImage;
    private static Image arrowImage;
	private static Image menuImage;
	TextPager textBox;
	
	public HelpScreen(GameView canvas, KnightMIDlet midlet)
	{
		this.canvas = canvas;
		titleImage = KnightMIDlet.loadImage("/howtoplay2.png");
		arrowImage = KnightMIDlet.loadImage("/up_down.png");
		textBox = new TextPager(canvas.graphics);
		// A 240-wide canvas gets the large menu image and text area; any other width gets the 176
		// variant and a smaller area.
		if (this.canvas.getWidth()== 240){ 
			menuImage = KnightMIDlet.loadImage("/menu2.png");
			textBox.setBounds(20, 40, 200, 220);
		}else
		{
			menuImage = KnightMIDlet.loadImage("/menu2_176.png");
			textBox.setBounds(10, 20, 156, 120);
		}
		
		//----------Instructions to text box
		String instructions1 = "Knights and the dragon are fighting inside the dungeon. Can you drive the dragon out" +
				" of the dungeon?\n\n";
		String instructions2 = "Knights and Dragon is a puzzle game originated from a classical puzzle" +
				" game \u201CKlotski\u201D.  The object of the game is to move the blocks in order to drive dragon " +
				"out of the dungeon.  There are 21 levels in this game and each level is more difficult" +
				" than the previous one.  See if you can complete all levels!\n\n";
		String text = instructions1+instructions2;
		Font textFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		textBox.layout(text, textFont);
	}
	
	public final void handleKey(int keyCode)
	{
		int key_action = canvas.getGameAction(keyCode);
		
		// The three tests are separate ifs, not else-if, so one key could trigger more than one of
		// them.
		if (key_action == Canvas.UP || keyCode==Canvas.KEY_NUM2)
		{
			textBox.prevPage();
		}
		
		if (key_action == Canvas.DOWN || keyCode==Canvas.KEY_NUM8)
		{
			textBox.nextPage();
		}
		
		if (key_action == Canvas.FIRE || keyCode==Canvas.KEY_NUM5)
		{
			canvas.startLevel(1); 
		} 
	}
	
	public final void update()
	{
		// Only advances the shared clock; render draws nothing that depends on it.
		canvas.clock += 80;
	}
	
	public final void render(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		g.drawImage(titleImage, (canvas.getWidth() - titleImage.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
		textBox.drawText(g);
		// The arrow and menu images form one row, allsize wide with a 2-pixel gap, centred
		// horizontally with its bottom 4 pixels above the screen edge. For example, widths 30 and
		// 50 give 82, so on a 240-wide canvas the arrows start at x 79 and the menu at 111.
		int allsize = arrowImage.getWidth() + menuImage.getWidth()+2;
		g.drawImage(arrowImage, (canvas.getWidth() - allsize) / 2, (canvas.getHeight() - 4),
				Graphics.BOTTOM | Graphics.LEFT);
		// Raising the menu's bottom edge by half the height difference centres it vertically on
		// the arrows.
		int heightDiff = arrowImage.getHeight() - menuImage.getHeight();
		g.drawImage(menuImage, ((canvas.getWidth() - allsize) / 2) + arrowImage.getWidth() + 2,
				canvas.getHeight() - 4 - heightDiff/2,
				Graphics.BOTTOM | Graphics.LEFT); 
	}
	
	/**
	 * The hit areas mirror render: the upper half of the arrow image pages back, the lower half
	 * pages forward, and the menu image starts level 1.
	 */
	public final void handlePointer(int x, int y)
	{
		int allsize = arrowImage.getWidth() + menuImage.getWidth() + 2;
		int arrows_x = (canvas.getWidth() - allsize) / 2;
		int arrows_y = canvas.getHeight() - 4 - arrowImage.getHeight();

		if (KnightMIDlet.containsPoint(x, y, arrows_x,
			arrows_y, arrowImage.getWidth(),
			arrowImage.getHeight()/2))
		{
			textBox.prevPage();
			return;
		}

		if (KnightMIDlet.containsPoint(x, y, arrows_x,
			arrows_y + arrowImage.getHeight()/2, arrowImage.getWidth(),
			arrowImage.getHeight()/2))
		{
			textBox.nextPage();
			return;
		}
		
		// Top of the menu image as render places it: its bottom is at height - 4 - (arrowH -
		// menuH) / 2, and subtracting menuH gives this.
		int menu_y = canvas.getHeight() - 4 - (arrowImage.getHeight()+menuImage.getHeight())/2;
	
		// check if on the menu image
		if (KnightMIDlet.containsPoint(x, y, arrows_x + arrowImage.getWidth() + 2,
			menu_y, menuImage.getWidth(), menuImage.getHeight()))
			canvas.startLevel(1);
	}

}
