/**
 * One recorded slide: the piece's starting top-left cell and direction (1–4).
 */
public final class Move
{
    byte fromCell;
    byte direction;
    Move(byte fromcell, byte dir)
    {
        direction = dir;
        fromCell = fromcell;
    }
    
}
