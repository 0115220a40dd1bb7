/*
 * Runs one level of a sliding-block puzzle. The board array holds the layout; key and pointer
 * input pick a piece and try to slide it one cell through moveBlock. Each successful slide is
 * pushed onto moves, which feeds the step counter and undo. loadLevel and startReplay both copy a
 * starting layout from ParserTables and rebuild pieceCells, the numbered slots that digit keys and
 * the painted digits use; startReplay then lets update() play a demonstration list on the clock.
 * handleKey, handlePointer and render dispatch on state, and every menu opening stores the current
 * state in menu.returnState before switching to 3.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen for a sliding-block puzzle on a board 4 cells wide and 5 tall. state is 1 while
 * playing, 2 after a win, 3 while the menu is shown and 4 during a replay. menu.returnState keeps
 * the state the menu was opened from.
 */
public final class PuzzleScreen implements Screen
{
	private GameView canvas;
	private KnightMIDlet midlet;
	/**
	 * Built once; every menu opening clears it and refills it with labelled item codes.
	 */
	MenuScreen2 menu;
	public int state;
    /**
     * Indexes ParserTables.startLayouts and demonstrations; it is shown to the player as level +
     * 1.
     */
    public int level;
    /**
     * A "Next Level" item is offered only while level < levelCount - 1.
     */
    public int levelCount;
    /**
     * The image fields are static, shared by all instances and reloaded by each constructor.
     */
    private static Image pieceImage;
    private static Image selectedPieceImage;
    private static Image congratulationImage;
    private static Image backgroundImage;
    private static Image levelImage;
    private static Image stepImage;
    private static Image menuImage;
    private static Image numberImage;
    /**
     * Size in cells of one piece shape; pieces is indexed by the shape number stored in board.
     */
    static class PieceShape
    {
         int width;
         int height;
    }
    /**
     * Value of canvas.clock when the last replay move was made; update() measures the replay
     * pace from it.
     */
    int lastTick = 0;
    /**
     * Index of the next demonstrations entry to play; startReplay resets it to 0.
     */
    int replayIndex = 0;
    /**
     * Board index of the top-left cell of the selected piece. moveBlock moves it along with the
     * piece, and findPieceAt sets it.
     */
    int selected;
    PieceShape[] pieces;
    /**
     * A win happens when this cell holds shape 0. Cell 13 is row 3, column 1, so the 2x2 piece
     * there fills the middle of the bottom two rows.
     */
    int exitCell;
    /**
     * Moves made since the level or replay started, oldest first. Its size is the step count, and
     * undo pops its last entry.
     */
    private Vector moves;
    /**
     * Cells are stored row-major, index = row * 4 + col. A piece's top-left cell holds its shape
     * number, its other cells hold -2, and empty cells hold -1.
     */
    int[] board;
    /**
     * Ten numbered slots, each holding the top-left cell of one piece in board-scan order. Digit
     * keys select a piece by its slot, and paintBoard draws the slot number on each piece.
     */
    int[] pieceCells = {0,0,0,0,0,0,0,0,0,0};
    
    public PuzzleScreen(GameView canvas, KnightMIDlet midlet)
    {
    	this.canvas = canvas;
    	this.midlet = midlet;
        pieceImage = KnightMIDlet.loadImage("/tile1.png");
        selectedPieceImage = KnightMIDlet.loadImage("/tile2.png");
        congratulationImage = KnightMIDlet.loadImage("/congratulation.png");
        numberImage = KnightMIDlet.loadImage("/num_s.png");
        // Each image has two sizes: the plain name for a 240-pixel-wide canvas and a _176 variant
        // for any other width.
        String suffix = null;
        // VERY not elegant... difference between 176 and 240
        if (canvas.getWidth()== 240)
            suffix = ".png";
        else
            suffix="_176.png";
        stepImage = KnightMIDlet.loadImage("/step"+suffix);
        menuImage = KnightMIDlet.loadImage("/menu2"+suffix);
        levelImage = KnightMIDlet.loadImage("/level"+suffix);
        backgroundImage = KnightMIDlet.loadImage("/gameBak"+suffix);
                
        // There are twelve shapes: 0 is 2x2, odd shapes 1 to 9 are one wide and two tall, even
        // shapes 2 to 10 are two wide and one tall, and 11 is a single cell.
        pieces = new PieceShape[12];
        for (int i = 0; i < 12; i++)
            pieces[i] = new PieceShape();
        pieces[0].width = 2; pieces[0].height = 2;
        pieces[1].width = 1; pieces[1].height = 2;
        pieces[2].width = 2; pieces[2].height = 1;
        pieces[3].width = 1; pieces[3].height = 2;
        pieces[4].width = 2; pieces[4].height = 1;
        pieces[5].width = 1; pieces[5].height = 2;
        pieces[6].width = 2; pieces[6].height = 1;
        pieces[7].width = 1; pieces[7].height = 2;
        pieces[8].width = 2; pieces[8].height = 1;
        pieces[9].width = 1; pieces[9].height = 2;
        pieces[10].width = 2; pieces[10].height = 1;
        pieces[11].width = 1; pieces[11].height = 1;

        menu = new MenuScreen2(canvas, this);
        menu.setPosition(120, 25);
        moves = new Vector();
        //Store the arrangement of the board 4x5 (4 wide and 5 tall)
        board = new int[20];
        
        // Without valid credentials only the first level is reachable. Otherwise there is one
        // level per entry of ParserTables.startLayouts.
        if (!midlet.credentialsValid) // restrict to level 1
        	levelCount = 1;
        else
        	levelCount = ParserTables.startLayouts.length;
        
        // Because loadLevel only saves when nlevel > 0, starting here skips saveLevel; it also
        // sets state 1.
        loadLevel(0); // go directly to first level
    }

    
      /**
       * Replays the stored move list of a level from its starting layout. A level whose
       * demonstrations entry is empty leaves everything unchanged, including state.
       */
      public final void startReplay(int level)
      {
          if (ParserTables.demonstrations[level].length <= 0)
        	  return;
          this.level = level;
          selected = 0;
          state = 4;
          // exitCell is reset just as loadLevel resets it.
          this.exitCell = 13;
          lastTick = canvas.clock; // ensure a little delay before first move
          replayIndex = 0 ;
          // The layout is copied the same way as in loadLevel, but without the saveLevel call or
          // the automatic selection.
          System.arraycopy(ParserTables.startLayouts[this.level], 0, board, 0,
                  board.length);
          // Cleared so that the step count and undo start from the demonstration's first move.
          moves.removeAllElements();
          // The digit slots follow the reset board, as loadLevel numbers them.
          int i = 0;
          for (int bi = 0; bi < 20; bi++)
              if (board[bi] >= 0)
                  pieceCells[i++] = bi;

      }
      /**
       * Resets the board to the starting layout of level nlevel and enters play state. nlevel must
       * index ParserTables.startLayouts.
       */
      public final void loadLevel(int nlevel)
      {
          level = nlevel;
          selected = 0;
          state = 1;
          exitCell = 13;
          // The row is copied, so later slides change board and leave the table untouched.
          System.arraycopy(ParserTables.startLayouts[level], 0, board, 0,
                  board.length);

          // Level 0 is never saved; any later level is passed to saveLevel when it starts.
          if (nlevel > 0)
              midlet.saveLevel(nlevel); // force a save of the last level

          moves.removeAllElements();
          // Slots are filled by scanning cells 0 to 19, so slot numbers follow the row-major order
          // of the top-left cells.
          int i = 0;
          for (int bi = 0; bi < 20; bi++) {
              int v = board[bi];
              if (v != -1 && v != -2) {
                  pieceCells[i] = bi;
                  i++;
              }

          }
          // selected was reset to 0, which holds a piece only if cell 0 is a top-left cell.
          // Otherwise key 5 goes through handleKey. Its FIRE test excludes KEY_NUM5, so with the
          // usual mapping of 5 to FIRE it reaches the digit branch and selects pieceCells[5].
          if (board[0] == -1 || board[0] == -2)
          {
                  handleKey(Canvas.KEY_NUM5);
          }

      }

      /**
       * Slides the piece whose top-left cell is start_index one cell in direction (1 up, 2 right,
       * 3 down, 4 left). It returns false and changes nothing when the index is off the board or
       * not a top-left cell, when the piece touches that edge, or when any cell it would enter is
       * not -1.
       */
      private boolean moveBlock(int start_index, int direction) {
          if ((start_index < 0) || (start_index >= 20) ||
                  (board[start_index] < 0))
              return false;
          int col = start_index % 4;
          int row = start_index / 4;
          int width = pieces[board[start_index]].width;
          int height = pieces[board[start_index]].height;

          // Moving up, only the row just above the piece, across its columns, has to be empty.
          if (direction == 1) {
              if (row <= 0)
                  return false;
              for (int i = col; i < (width + col); i++)
                  if (board[(row - 1) * 4 + i] != -1)
                      return false;
              // All old cells are cleared before the shifted cells are marked. For a piece taller
              // than one row the two areas overlap, so marking first would have its marks erased.
              int oldPiece = board[start_index];
              for (int i = col; i < (width + col); i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i] = -1;

              for (int i = col; i < (width + col); i++)
                  for (int j = row; j < (height + row); j++)
                      board[(j - 1) * 4 + i] = -2;
              // The top-left cell gets the shape last, replacing the -2 written there a moment
              // before.
              board[(row - 1) * 4 + col] = oldPiece;
              selected = (row - 1) * 4 + col;
              // pieceSlot looks up the old top-left, which pieceCells still holds, so the piece
              // keeps its slot number. For example, a 1x2 piece at cell 9 moving up needs cell 5
              // empty; cells 9 and 13 become -1, cells 5 and 9 become -2, board[5] gets the shape,
              // and its slot now holds 5.
              int number = pieceSlot(start_index);
              pieceCells[number] = (row - 1) * 4 + col;

          } else if (direction == 2) {
              // Moving right, column col + width must exist and be empty in each of the piece's
              // rows. For example, a 2x1 piece at column 2 gives 4 >= 4 and fails.
              if ((col + width) >= 4)
                  return false;
              for (int i = row; i < (height + row); i++)
                  if (board[i * 4 + col + width] != -1)
                      return false;
              int oldPiece = board[start_index];
              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i] = -1;

              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i + 1] = -2;
              board[row * 4 + col + 1] = oldPiece;
              selected = row * 4 + col + 1;
              int number = pieceSlot(start_index);
              pieceCells[number] = row * 4 + col + 1;

          } else if (direction == 3) {
              // Moving down, row + height is the row just below the piece; a value of 5 or more is
              // off the board.
              if ((row + height) >= 5) // board is 5 rows tall
                        return false;
              for (int i = col; i < width + col; i++)
                  if (board[(row + height) * 4 + i] != -1)
                      return false;
              int oldPiece = board[start_index];
              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i] = -1;

              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[(j + 1) * 4 + i] = -2;
              board[(row + 1) * 4 + col] = oldPiece;
              selected = (row + 1) * 4 + col;
              int number = pieceSlot(start_index);
              pieceCells[number] = (row + 1) * 4 + col;
          } else if (direction == 4) {
              //====================================
              //Test for wall to the left (ie do not assume more than 4 wide indexed by 0-3)
              if (col <= 0)
                  return false;
              //Test for empty block in target direction
              for (int j = row; j < (height + row); j++)
                  if (board[j * 4 + (col - 1)] != -1)
                      return false;
              //perform move!
              int oldPiece = board[start_index];
              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i] = -1;

              for (int i = col; i < width + col; i++)
                  for (int j = row; j < (height + row); j++)
                      board[j * 4 + i - 1] = -2;
              board[row * 4 + col - 1] = oldPiece;
              selected = row * 4 + col - 1;
              int number = pieceSlot(start_index);
              pieceCells[number] = row * 4 + col - 1;
          }

          // This test runs after every move, including replay and undo moves; only shape 0 at
          // exitCell counts as a win.
          if (board[exitCell] == 0) //Piece in exit cell, win!
              state = 2;
          return true;

      }

      /**
       * Returns the slot that holds cell, or 0 when no slot does, so an unknown cell maps to slot
       * 0.
       */
      private int pieceSlot(int cell) {
          for (int i = 0; i < 10; i++)
              if (pieceCells[i] == cell)
                  return i;
          return 0;
      }

      /**
       * During play, an arrow action slides the selected piece and records the move. If the piece
       * cannot move, selection passes to the next piece in that direction.
       */
      public final void handleKey(int keyCode)
    {
        int key_action = canvas.getGameAction(keyCode);
        int start_index;
        if (state == 1) // game state
        {
            // moveBlock updates selected on success, so repeated presses keep sliding the same
            // piece.
            start_index = selected;

            if (key_action == Canvas.UP && keyCode != Canvas.KEY_NUM2)
            {
                if (moveBlock(start_index, 1))
                {
                    // fromCell is the top-left cell before the move; undo works out the current
                    // position from it.
                    moves.addElement(new Move((byte)start_index, (byte)1) );
                }else {selectNextToward(start_index, 1);}
            }

            else if (key_action == Canvas.DOWN && keyCode != Canvas.KEY_NUM8)
            {
                if (moveBlock(start_index, 3))
                {
                    moves.addElement(new Move((byte)start_index, (byte)3) );
                } else {selectNextToward(start_index, 3);}
            }

            else if (key_action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4)
            {
                if (moveBlock(start_index, 4))
                {
                    moves.addElement(new Move((byte)start_index, (byte)4) );
                }
                else {selectNextToward(start_index, 4);}
            }

            else if (key_action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)
            {
                //Can we move right?
                if (moveBlock(start_index, 2))
                {
                    moves.addElement(new Move((byte)start_index, (byte)2) );
                }
                else {selectNextToward(start_index, 2);}
            }
            else
            {
                // FIRE opens the play menu; returnState is 1 here, so closing the menu can resume
                // play.
                if (key_action == Canvas.FIRE && keyCode !=Canvas.KEY_NUM5)
                {
                      menu.returnState = state;
                      state = 3;
                        menu.clear();
                        menu.addItem("Undo", 3);
                        menu.addItem("Back", 1);
                        menu.addItem("Replay", 4);
                        menu.addItem("Demonstrate", 5);
                        menu.addItem("Menu", 0);
                } else { // check if it's was a digit to control selection
                    // Each arrow test and the FIRE test excludes the digit key usually mapped to
                    // it, so digit keys end up here and select the piece in that slot. For
                    // example, key 3 selects pieceCells[3].
                    if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                        int number = keyCode - Canvas.KEY_NUM0;
                        if (number < 0 || number > 9) {
                            return;
                        }
                        selected = pieceCells[number];
                    }
                }
                return;
            }
        } else if (state == 2) //win state
        {
               // In the win state any key opens the end-of-level menu. "Next Level" is left out on
               // the last playable level, so a levelCount of 1 leaves only Replay and Menu.
               menu.returnState = state;
               state = 3;
                menu.clear();
                if (level < levelCount - 1)
                    menu.addItem("Next Level", 2);
                menu.addItem("Replay", 4);
                menu.addItem("Menu", 0);

        } //end if 'won'
        else if (state == 3) // menu state
        {
            // While the menu is shown it receives every key.
            menu.handleKey(keyCode);
        } 
        else if (state == 4)
        {    	
        	// Any key during a replay opens the replay menu. update() neither advances the clock
        	// nor moves pieces while state is 3, so the replay pauses until the menu is left.
        	menu.returnState = state;
        	state = 3;
        	menu.clear();
        	menu.addItem("Back", 6);
        	menu.addItem("Replay", 4);
        	menu.addItem("Menu", 0);
        }
    }




    /**
     * Called once per frame. clock advances by 80 per call except while the menu is shown.
     */
    public final void update()
    { 
        if (state!=3)
            canvas.clock += 80;

         // Replay makes one move once clock has grown by 640 since the last one, that is every 8
         // calls. Each demonstrations entry is {top-left cell, direction}. After the last entry
         // the board stays in state 4.
         if (state == 4  && canvas.clock - lastTick >= 640 && replayIndex < ParserTables.demonstrations[level].length) {

             // The entry is passed straight to moveBlock, and the move is recorded whether or not
             // it succeeded.
             byte start_index = ParserTables.demonstrations[level][replayIndex][0];
             byte direction = ParserTables.demonstrations[level][replayIndex][1];

             moveBlock(start_index, direction);
             replayIndex++;
             lastTick = canvas.clock;

             // Recorded so that the step counter includes replayed moves and undo can step back
             // through them.
             moves.addElement(new Move(start_index, direction) );

         }
    }

    public final void render(Graphics g)
    {
        // Only states 1 to 4 draw anything.
        switch (state)
        {
            case 1:
                paintBoard(g);
                break;
            case 2:
                paintBoard(g);
                int x = (canvas.getWidth() - congratulationImage.getWidth()) / 2;
                int y = (canvas.getHeight() - congratulationImage.getHeight()) / 2;
                g.drawImage(congratulationImage, x, y,
                        Graphics.TOP | Graphics.LEFT);
                break;
            case 3:
                // When the menu was opened from play, a win or a replay, the background and bottom
                // bar are drawn behind it, without the pieces.
                if (menu.returnState == 1 || menu.returnState == 2 || menu.returnState == 4)
                    paintHud(g);
                menu.paint(g);
                break;
            case 4:
                    paintReplay(g);
                    break;
        }
    }
    
    public final void handlePointer(int x, int y)
    {
        switch (state)
        {
            case 1:
                handlePlayPointer(x, y);
                break;
            case 2:
                handleWinPointer(x, y);
                break;
            case 3:
                handleMenuPointer(x, y);
                break;
            case 4:
                handleReplayPointer(x, y);
                break;
        }
    }
    
    private void handlePlayPointer(int x, int y)
    {
    	// The board is 4 by 5 cells of 32 pixels each, centred on the canvas. On a 240x320 canvas
    	// it starts at (56, 80), so a tap at (100, 150) is column 1, row 2. Integer division
    	// truncates toward zero, so taps up to 31 pixels left of or above the board also give 0.
    	int start_x = (canvas.getWidth() - 32 * 4) / 2;
    	int start_y = (canvas.getHeight() - 32 * 5) / 2;
    	int col = (x - start_x) / 32;
    	int row = (y - start_y) / 32;
    	
    	// This is the same rectangle in which paintBoard draws menuImage.
    	int menu_x = (canvas.getWidth() - menuImage.getWidth()) / 2;
    	int menu_y = canvas.getHeight() - levelImage.getHeight() - 5;

        if (KnightMIDlet.containsPoint(x, y, menu_x, menu_y,
        	menuImage.getWidth(),
        	menuImage.getHeight()))
    	{

            menu.returnState = state;
            state = 3;
            menu.clear();
            menu.addItem("Undo", 3);
            menu.addItem("Back", 1);
            menu.addItem("Replay", 4);
            menu.addItem("Demonstrate", 5);
            menu.addItem("Menu", 0);
    	}
    	else
    	{
    	    // A tap on any piece selects that piece and moves nothing.
    	    if (findPieceAt(col, row)) {
            return;
            } 
    	    // Otherwise the tap is not on a piece. sx1..sx2 and sy1..sy2 are the columns and rows
    	    // the selected piece covers.
    	    int sx1 = selected % 4;
    	    int sy1 = selected / 4;
    	    
    	    int sx2 = sx1 + (pieces[board[selected]].width - 1);
    	    int sy2 = sy1 + (pieces[board[selected]].height - 1);
    	    
    	    int start_index = selected;
    	    // A tap in one of the piece's columns, above or below it, slides the piece one cell
    	    // that way however far off the tap is. For example, a 1x2 piece at cell 5 covers
    	    // column 1, rows 1 and 2, so a tap at column 1, row 0 calls moveBlock(5, 1).
    	    if (col == sx1 || col == sx2)
    	    {
        	    if (row < sy1 && row < sy2)
        	    {
            	    if (moveBlock(start_index, 1))
            	    {
            		moves.addElement(new Move((byte)start_index, (byte)1) );
            	    }
        	    }
        	    else if (row > sy1 && row > sy2)
        	    {
            	    if (moveBlock(start_index, 3))
            	    {
            		moves.addElement(new Move((byte)start_index, (byte)3) );
            	    }
        	    }
    	    }
    	    
    	    // Likewise, a tap in one of its rows to the left or right slides it sideways. Both
    	    // tests cannot pass at once, because the first needs the row outside sy1..sy2 and this
    	    // one needs it inside.
    	    if (row == sy1 || row == sy2)
    	    {
    		if (col < sx1 && col < sx2)
    		{
        		if (moveBlock(start_index, 4))
        		{
        		    moves.addElement(new Move((byte)start_index, (byte)4) );
        		}
    		}
    		else if (col > sx1 && col > sx2)
    		{
        		if (moveBlock(start_index, 2))
        		{
        		    moves.addElement(new Move((byte)start_index, (byte)2) );
        		}
    		}
    	    }
    	}
    }
    
    /**
     * Only a tap on the menu button responds. This menu lists Next Level (unless on the last
     * level) and Menu, without the Replay item that the key path adds.
     */
    private void handleWinPointer(int x, int y)
    {
        int menu_x = (canvas.getWidth() - menuImage.getWidth()) / 2;
        int menu_y = canvas.getHeight() - levelImage.getHeight() - 5;

        if (KnightMIDlet.containsPoint(x, y, menu_x, menu_y,
                menuImage.getWidth(),
                menuImage.getHeight()))
        {
            menu.clear();
            menu.returnState = state;
            state = 3;
            if (level < levelCount - 1)
                menu.addItem("Next Level", 2);
            menu.addItem("Menu", 0);
        }
    }
    
    private void handleMenuPointer(int x, int y)
    {
    	menu.handlePointer(x, y);
    }
    
    /**
     * During a replay only the menu button responds; it opens the same menu as a key press.
     */
    private void handleReplayPointer(int x, int y)
    {
        int menu_x = (canvas.getWidth() - menuImage.getWidth()) / 2;
        int menu_y = canvas.getHeight() - levelImage.getHeight() - 5;

        if (KnightMIDlet.containsPoint(x, y, menu_x, menu_y,
                menuImage.getWidth(),
                menuImage.getHeight()))
        {
            menu.clear();
            menu.returnState = state;
            state = 3;
            menu.addItem("Back", 6);
            menu.addItem("Replay", 4);
            menu.addItem("Menu", 0);
        }
    }
    
    /**
     * Draws the background and the bottom bar (level label and number, step label and count, menu
     * button) without pieces; it is used behind the menu. The 240-wide layout differs from the
     * other only in the offsets of the step label and count.
     */
    private void paintHud(Graphics g)
    {
        int y,x;

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 240, 320);
        x = (canvas.getWidth() - backgroundImage.getWidth()) / 2;
        y = (canvas.getHeight() - backgroundImage.getHeight()) / 2;
        g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 0, 0);

         // VERY not elegant... difference between 176 and 240
        if (canvas.getWidth() == 240) {
            y = canvas.getHeight() - levelImage.getHeight() - 5;
            g.drawImage(levelImage, x + 5, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(stepImage,
                        (canvas.getWidth() - 42 - stepImage.getWidth()),
                        y, Graphics.TOP | Graphics.LEFT);
            // level + 1 gives a one-based level number; moves.size() is the step count.
            GameView.drawNumber(g, level + 1, x + 7 + levelImage.getWidth(),
                         y);
            GameView.drawNumber(g, moves.size(),
                         (canvas.getWidth() - 35), y);

            g.drawImage(menuImage, (canvas.getWidth() - menuImage.getWidth()) / 2,
                        y, Graphics.TOP | Graphics.LEFT);
        }else {
            y = canvas.getHeight() - levelImage.getHeight() - 5;
            g.drawImage(levelImage, x + 5, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(stepImage,
                        (canvas.getWidth() - 30 - stepImage.getWidth()), y,
                        Graphics.TOP | Graphics.LEFT);
            GameView.drawNumber(g, level + 1, x + 7 + levelImage.getWidth(),
                         y);
            GameView.drawNumber(g, moves.size(), canvas.getWidth() - 32, y);

            g.drawImage(menuImage, (canvas.getWidth() - menuImage.getWidth()) / 2,
                        y, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Paints the background, then each piece at its top-left cell with its slot digit, then the
     * same bottom bar as paintHud.
     */
    private void paintBoard(Graphics g)
    {
    	g.setColor(255, 255, 255);
    	g.fillRect(0, 0, 240, 320);
    	int x_offset = (canvas.getWidth() - 32 * 4) / 2;
        int y_offset = (canvas.getHeight() - 32 * 5) / 2;
        int x = (canvas.getWidth() - backgroundImage.getWidth()) / 2;
        int y = (canvas.getHeight() - backgroundImage.getHeight()) / 2;
        g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
        // Drawing is clipped to the 128 by 160 board area while pieces are drawn, then the clip is
        // reset to the full 240 by 320 screen.
        g.setClip(x_offset, y_offset, 32 * 4, 32 * 5);
		for (int x1 = 0; x1 < 4; x1++) {
			for (int y1 = 0; y1 < 5; y1++) {
				int indx = y1 * 4 + x1;
				// Only top-left cells hold a shape number, so each piece is drawn once, from its
				// top-left corner.
				if (board[indx] >= 0) {
					// The selected piece is drawn from selectedPieceImage and all others from
					// pieceImage; both calls pass the shape number as the last argument.
					if(indx==selected) 
					{
						KnightMIDlet.drawFrame(g, selectedPieceImage, x_offset + x1 * 32, y_offset + y1 * 32,
								64,
								64, board[indx]);
					} else
					KnightMIDlet.drawFrame(g, pieceImage, x_offset + x1 * 32, y_offset + y1 * 32, 64,
									64, board[indx]);
					// The digit drawn is the piece's slot, the same number a digit key uses to
					// select it, placed 2 pixels in from the corner.
					KnightMIDlet.drawFrame(g, numberImage, x_offset + x1 * 32 + 2, y_offset + y1 * 32 +
					 2, 12, 12, pieceSlot(indx));

				}
			}
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(255, 0, 0);
        if (canvas.getWidth() == 240) {
            y = canvas.getHeight() - levelImage.getHeight() - 5;
            g.drawImage(levelImage, x + 5, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(stepImage,
                        (canvas.getWidth() - 42 - stepImage.getWidth()),
                        y, Graphics.TOP | Graphics.LEFT);
            GameView.drawNumber(g, level + 1, x + 7 + levelImage.getWidth(),
                         y);
            GameView.drawNumber(g, moves.size(),
                         (canvas.getWidth() - 35), y);

            g.drawImage(menuImage, (canvas.getWidth() - menuImage.getWidth()) / 2,
                        y, Graphics.TOP | Graphics.LEFT);
        }
        else {
            y = canvas.getHeight() - levelImage.getHeight() - 5;
            g.drawImage(levelImage, x + 5, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(stepImage,
                        (canvas.getWidth() - 30 - stepImage.getWidth()), y,
                        Graphics.TOP | Graphics.LEFT);
            GameView.drawNumber(g, level + 1, x + 7 + levelImage.getWidth(),
                         y);
            GameView.drawNumber(g, moves.size(), canvas.getWidth() - 32, y);

            g.drawImage(menuImage, (canvas.getWidth() - menuImage.getWidth()) / 2,
                        y, Graphics.TOP | Graphics.LEFT);

        }
    }

    
      private void paintReplay(Graphics g)
      {
      	// A replay is painted exactly like play.
      	paintBoard(g);
      }
    

       // the piece cannot move: select the next piece found in that direction, wrapping around the board
       private void selectNextToward(int start_index, int direction)
       { 
           // Does nothing for an index off the board or without a piece. Otherwise it scans cells
           // in the piece's own columns (up, down) or rows (left, right), stepping away from the
           // piece and wrapping around. It stops at the first cell findPieceAt finds covered,
           // which also selects that piece; if none is found, the selection stays.
           if ((start_index < 0) || (start_index >= 20) || //is the index in range of the array? 
                   (board[start_index] < 0)) //is there a piece at the index?
               return; 
           int col = start_index % 4; 
           int row = start_index / 4; 
           int width = pieces[board[start_index]].width; 
           int height = pieces[board[start_index]].height; 
           
           //Check up for a piece
           if (direction == 1)
           {   
        	// Rows are scanned from row - 1 upward, jumping from -1 to 4, until the piece's bottom
        	// row is reached. For example, row 1 with height 2 scans rows 0, 4 and 3.
        	int current_position = 0;
        	int sgn = -1;
        	int start = row -1;
        	int end = row;
            for(int y=start ; y!=end+height-1; y+=sgn)
               {
        	       if(y<0){y=4;}
        	       for(int x=col; x<width+col;x++)
        	       {
        		   current_position=y*4 + x;
        		   if(findPieceAt(current_position%4, current_position/4))	
        		   {
        		       return;   
        		   }   
        	       }
               }  
             return;
           }
           else if (direction == 2)
           {   
        	// Columns are scanned rightward from col + width, jumping from 4 back to 0, until col
        	// is reached. For example, a one-wide piece at column 1 scans columns 2, 3 and 0.
        	int current_position = 0;
        	int sgn = 1;
        	int start = col+width;
        	int end = col;
            for(int y=start ; y!=end; y+=sgn)
               {
        	     if(y>3){y=0;}
        	       for(int x=row; x<height+row;x++)
        	       {
        		   current_position=x*4 + y;
        		   if(findPieceAt(current_position%4, current_position/4))	
        		   {
        		       return;   
        		   }   
        	       }
               }
             return;
           }
           else if (direction == 3)
           {  
        	// Rows below the piece are scanned downward first, then the scan restarts from row 0
        	// until row is reached.
        	int current_position = 0;
        	int sgn = 1;
        	int start = row+height;
        	int end = row;
            for(int y=start ; y!=end; y+=sgn)
               {
        	     if(y+height-1>5){y=0;}
        	       for(int x=col; x<width+col;x++)
        	       {
        		   current_position=y*4 + x;
        		   if(findPieceAt(current_position%4, current_position/4))	
        		   {
        		       return;   
        		   }   
        	       }
               }  
             return;
           }
           else if (direction == 4)
           {
               // Columns are scanned leftward from col - 1, jumping from -1 to 3, until the
               // piece's right column is reached. For example, a one-wide piece at column 2 scans
               // columns 1, 0 and 3.
               int current_position = 0;
               int sgn = -1;
               int start = col -1;
               int end = col;
              
                  for(int y=start ; y!=end+width-1; y+=sgn)
                  {
                      if(y<0){y=3;}
                      for(int x=row; x<height+row; x++)
                      {
                  	current_position=x*4 + y;
                  	if(findPieceAt(current_position%4, current_position/4))	
                  	{
                  	    return;   
                  	}  
                      }  
                  }                               
               return;
           }
       }
       
       /**
        * Finds a piece covering cell (x, y) by expanding each top-left cell over its shape's width
        * and height. On a hit it sets selected to that top-left cell and returns true. For
        * example, a 2x2 piece at cell 13 covers 13, 14, 17 and 18, so (2, 4) selects 13.
        */
       private boolean findPieceAt(int x, int y)
       {
           int tmp_v;
           int desired_index = 4 * y + x;
           for(int board_index=0; board_index<20; board_index++)
           {
               tmp_v = board[board_index];
               if ((tmp_v==-1)||(tmp_v==-2)) continue;
               
               for(int dx=0; dx<pieces[board[board_index]].width; dx++)
                   for(int dy=0; dy<pieces[board[board_index]].height; dy++)
                             if ((4*(board_index/4+dy) + (board_index%4 + dx)) == desired_index)
                             {
                                 selected = board_index;
                                 return true;
                             }
           }
           return false;
       }

    /**
     * Reverses the last recorded move by sliding the piece back from where it now sits, then drops
     * that entry; with an empty list it does nothing.
     */
    public final void undo()
    {
    	int itemIndex = moves.size();
    	if (itemIndex > 0)
    	{
    	    int start_index, direction;
    	    Move move = (Move)moves.elementAt(itemIndex-1);
    	    start_index = -1;
    	    direction = -1;

    	    // The current top-left cell is fromCell shifted in the recorded direction: fromCell -
    	    // 4 after up, + 1 after right, + 4 after down, - 1 after left. For example, Move(9, 1)
    	    // is undone as moveBlock(5, 3).
    	    switch(move.direction)
    	    {
    	        case 1:
    		    {
        		    direction = 3;
            	    start_index = move.fromCell - 4;
    		    }
    		    break;
    	        case 2:
    		    {
        		    direction = 4;
            	    start_index = move.fromCell + 1;
    		    }
    		    break;
    	        case 3:
    		    {
        		    direction = 1;
            	    start_index = move.fromCell + 4;
    		    }
    		    break;
    	        case 4:
    		    {
        		    direction = 2;
            	    start_index = move.fromCell - 1;
    		    }
    		    break;
    	    }
    	    
            // Going through moveBlock means selected follows the piece and the win test runs
            // again.
            moveBlock(start_index, direction);
            moves.removeElementAt(itemIndex-1);
    	}
    }
}
