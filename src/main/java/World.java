import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * The motherboard maze and the state that the enemies read. The layout is one text row per row
 * of 12-pixel cells: '#' is a solid part of the board, '.' an infected area, 'B' a Power
 * Booster, ' ' a clean track, 'P' Captain Morton's start and '0'..'3' the start of the enemy of
 * that type. wallsH[row][col] is the wall above a cell and wallsV[row][col] the wall to its left,
 * 1 for a wall and 0 for open; both are worked out from the solid cells.
 */
public final class World
{

    /**
     * Pixels per cell. GameCanvas.PLAYER_SPEED must divide it.
     */
    static final int CELL = 12;

    /**
     * 22 rows of 19 characters. Every row must be as long as the first, and the border must stay
     * solid so nobody can step off the board.
     */
    static final String LAYOUT[] =
    {
        "###################",
        "#B.......#.......B#",
        "#.##.###.#.###.##.#",
        "#.................#",
        "#.##.#.#####.#.##.#",
        "#....#...#...#....#",
        "####.###.#.###.####",
        "####.#.......#.####",
        "####.#.## ##.#.####",
        "#......#2 1#......#",
        "####.#.#0 3#.#.####",
        "####.#.## ##.#.####",
        "####.#.......#.####",
        "####.#.#####.#.####",
        "#........#........#",
        "#.##.###.#.###.##.#",
        "#B.#.....P.....#.B#",
        "##.#.#.#####.#.#.##",
        "#....#...#...#....#",
        "#.######.#.######.#",
        "#.................#",
        "###################"
    };

    int cols = LAYOUT[0].length();

    int rows = LAYOUT.length;

    // What lies on each cell now: '#', '.', 'B' or ' '; the starts are laid as clean track.
    char cells[][] = new char[rows][cols];

    /**
     * One row more than the cells, for the walls below the last row. wallsV likewise has one
     * column more, for the walls right of the last column.
     */
    int wallsH[][] = new int[rows + 1][cols];

    int wallsV[][] = new int[rows][cols + 1];

    // Start cells: 0..3 for the enemies of those types, 4 for Captain Morton.
    int startCols[] = new int[5];

    int startRows[] = new int[5];

    int playerCol;

    int playerRow;

    int tick;

    Random rng = new Random();

    int moveMode = 1;

    boolean frozen;

    boolean dead;

    boolean alt;

    int blockA;

    int blockB;

    Image leftWalk[], rightWalk[], upWalk[], downWalk[];

    Image leftStep[], rightStep[], upStep[], downStep[];

    Image leftAttack[], rightAttack[], upAttack[], downAttack[];

    Image leftChase[], rightChase[], upChase[], downChase[];

    Image leftWalkAlt[], rightWalkAlt[], upWalkAlt[], downWalkAlt[];

    Image leftStepAlt[], rightStepAlt[], upStepAlt[], downStepAlt[];

    Image leftAttackAlt[], rightAttackAlt[], upAttackAlt[], downAttackAlt[];

    Image leftChaseAlt[], rightChaseAlt[], upChaseAlt[], downChaseAlt[];

    /**
     * Lays the layout afresh, with every infected area and booster back in place, and returns
     * the number of infected areas.
     */
    int lay()
    {
        int infected = 0;
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < cols; c++)
            {
                char ch = LAYOUT[r].charAt(c);
                // 'P' is start 4 and '0'..'3' their own index; any other character gives -1.
                int start = ch == 'P' ? 4 : "0123".indexOf(ch);
                if (start >= 0)
                {
                    startCols[start] = c;
                    startRows[start] = r;
                    // A start is laid as clean track and earns nothing.
                    ch = ' ';
                }
                if (ch == '.')
                {
                    infected++;
                }
                cells[r][c] = ch;
            }
        }
        // A side is walled where either cell beside it is solid or lies off the board.
        for (int r = 0; r <= rows; r++)
        {
            for (int c = 0; c <= cols; c++)
            {
                if (c < cols)
                {
                    // Walls come from LAYOUT, not cells, so clearing a cell never opens or closes
                    // a wall.
                    wallsH[r][c] = solid(r - 1, c) || solid(r, c) ? 1 : 0;
                }
                if (r < rows)
                {
                    wallsV[r][c] = solid(r, c - 1) || solid(r, c) ? 1 : 0;
                }
            }
        }
        return infected;
    }

    private boolean solid(int r, int c)
    {
        // Cells off the board count as solid, so the border sides are always walled.
        return r < 0 || c < 0 || r >= rows || c >= cols || LAYOUT[r].charAt(c) == '#';
    }

    // Whether the side of the cell toward dir (1 left, 2 right, 3 up, 4 down) is open.
    boolean isOpen(int col, int row, int dir)
    {
        if (dir == 1)
        {
            return wallsV[row][col] == 0;
        }
        else if (dir == 2)
        {
            return wallsV[row][col + 1] == 0;
        }
        else if (dir == 3)
        {
            return wallsH[row][col] == 0;
        }
        // Any dir other than 1 to 4, 0 included, is never open.
        return dir == 4 && wallsH[row + 1][col] == 0;
    }
}
