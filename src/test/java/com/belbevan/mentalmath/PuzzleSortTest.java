/*
 * Robolectric tests of the puzzle and sort screens, which drag NumberViews through their touch
 * listeners to points computed from each screen's own layout fields. The puzzle test finds a
 * pairing of the tiles for the five results by backtracking, drops a wrong pair and drags it back,
 * then solves every row and checks that replay deals a new solvable board. The sort test places
 * tiles out of order, moves them between slots, orders the rest from largest down and checks the
 * finished and replayed states.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSortTest {

    /** Drags a puzzle number into the cell of grid row {@code r} (1, 2: tiles; 4..8: multipliers) and column {@code c}. */
    static void drop(PuzzleGameActivity puzzle, NumberView number, int r, int c) {
        // Centre of column c: padding plus left margin plus c and a half cell widths; multiplier
        // drops use columns 0 and 2.
        float x = puzzle.paddingSize + puzzle.mLeftMargin + c * puzzle.size + puzzle.size / 2f;
        // Rows count up from the bottom: the centre of row r lies r + 0.5 cells above the bottom
        // edge, and the whole is divided by 1.3.
        float y = (puzzle.screenHeight + puzzle.paddingSize + puzzle.mBottomMargin + puzzle.size - (r + 0.5f) * puzzle.size) / 1.3f;
        Play.drag(number, x, y);
    }

    static List<NumberView> tiles(NumberView[][] grid) {
        List<NumberView> all = new ArrayList<>();
        for (NumberView[] row : grid) for (NumberView tile : row) all.add(tile);
        return all;
    }

    /** Pairs the tiles so that each row's two numbers give its result. */
    static boolean solve(PuzzleGameActivity puzzle, List<NumberView> tiles, int row, NumberView[][] pairs) {
        // All five result rows have a pair.
        if (row == 5) return true;
        int result = Integer.parseInt(puzzle.results[row].getText().toString());
        for (NumberView a : tiles) {
            for (NumberView b : tiles) {
                // a != b keeps a tile from pairing with itself; two tiles with the same value are
                // still distinct.
                if (a != b && a.getNumber() * b.getNumber() == result) {
                    // A copy, so removing this pair leaves the caller's list whole for the next
                    // try.
                    List<NumberView> rest = new ArrayList<>(tiles);
                    rest.remove(a);
                    rest.remove(b);
                    pairs[row] = new NumberView[]{a, b};
                    // pairs[row] is overwritten while backtracking, so it is only complete once
                    // true comes back.
                    if (solve(puzzle, rest, row + 1, pairs)) return true;
                }
            }
        }
        return false;
    }

    @Test
    public void puzzleSolvedShowsReplayAndReplayDealsAgain() {
        PuzzleGameActivity puzzle = Robolectric.buildActivity(PuzzleGameActivity.class).setup().get();
        NumberView[][] pairs = new NumberView[5][];
        // The dealt board must have a full solution.
        assertTrue(solve(puzzle, tiles(puzzle.tiles), 0, pairs));

        // a wrong pair first: row 0 gets row 1's tiles, then they go back to their cells
        NumberView first = pairs[1][0], second = pairs[1][1];
        // Grid row 4 is result row 0, so row 1's pair dropped there is expected to show wrong.
        drop(puzzle, first, 4, 0);
        drop(puzzle, second, 4, 2);
        assertEquals(puzzle.red, puzzle.results[0].getCurrentTextColor());
        assertEquals(NumberView.WRONG, puzzle.multipliers[0][0].colorState);
        // A tile's own cell reads 0 while the tile sits in a multiplier slot.
        assertEquals(0, first.getNumber());
        // The tile at grid index (i, j) lies in drop row i + 1, so each multiplier goes back to
        // the cell it came from.
        drop(puzzle, puzzle.multipliers[0][0], first.getI() + 1, first.getJ());
        drop(puzzle, puzzle.multipliers[0][1], second.getI() + 1, second.getJ());
        assertEquals(0, puzzle.multipliers[0][0].getNumber());
        assertNotEquals(0, first.getNumber());

        // Result row k takes multiplier row k + 4, columns 0 and 2.
        for (int row = 0; row < 5; row++) {
            drop(puzzle, pairs[row][0], row + 4, 0);
            drop(puzzle, pairs[row][1], row + 4, 2);
            assertEquals(puzzle.green, puzzle.results[row].getCurrentTextColor());
        }
        assertEquals(View.VISIBLE, puzzle.btnRestartGame.getVisibility());
        assertEquals(View.INVISIBLE, puzzle.tiles[0][0].getVisibility());

        puzzle.btnRestartGame.performClick();
        assertEquals(View.INVISIBLE, puzzle.btnRestartGame.getVisibility());
        for (NumberView tile : tiles(puzzle.tiles)) {
            assertEquals(View.VISIBLE, tile.getVisibility());
            assertNotEquals(0, tile.getNumber());
        }
        // Replay also empties the multiplier slots, checked on the last one.
        assertEquals(0, puzzle.multipliers[4][1].getNumber());
        assertTrue(solve(puzzle, tiles(puzzle.tiles), 0, pairs));
    }

    /** Drags a sort tile onto the slot of place {@code place} (0 is the top). */
    static void place(SortActivity sort, NumberView tile, int place) {
        // x is the centre of a column btnWidth wide; y is place + 1.5 button heights down, the
        // centre of that slot below one row of offset.
        Play.drag(tile, sort.paddingSize + sort.btnWidth / 2f, sort.paddingSize + sort.btnHeight * (place + 1.5f));
    }

    @Test
    public void sortedTilesShowTheirNumbersAndReplayDealsAgain() {
        SortActivity sort = Robolectric.buildActivity(SortActivity.class).setup().get();
        List<NumberView> tiles = tiles(sort.tiles);
        // Largest first, the order the slots take from the top.
        tiles.sort(Comparator.comparingInt(NumberView::getNumber).reversed());
        int largest = tiles.get(0).getNumber();

        // Smallest on top and largest second, both wrong for a descending order.
        place(sort, tiles.get(5), 0);
        place(sort, tiles.get(0), 1);
        assertEquals(NumberView.WRONG, sort.sortedTiles[0].colorState);
        assertEquals(NumberView.WRONG, sort.sortedTiles[1].colorState);
        // A slot with nothing in it stays EMPTY.
        assertEquals(NumberView.EMPTY, sort.sortedTiles[2].colorState);

        // Dragging a placed tile moves it between slots: the smallest goes to the bottom and the
        // largest to the top.
        place(sort, sort.sortedTiles[0], 5);
        place(sort, sort.sortedTiles[1], 0);
        // The top slot is now in place and reads PRIMARY; RIGHT shows below once all six are
        // placed.
        assertEquals(NumberView.PRIMARY, sort.sortedTiles[0].colorState);
        for (int i = 1; i < 5; i++) place(sort, tiles.get(i), i);

        // A slot shows the number itself, while the dealt tiles show "n × m" labels.
        assertEquals(String.valueOf(largest), sort.sortedTiles[0].getText().toString());
        assertEquals(NumberView.RIGHT, sort.sortedTiles[5].colorState);
        assertEquals(View.VISIBLE, sort.btnRestart.getVisibility());

        sort.btnRestart.performClick();
        assertEquals(View.INVISIBLE, sort.btnRestart.getVisibility());
        // Replay empties the slots.
        assertEquals(0, sort.sortedTiles[0].getNumber());
        for (NumberView tile : tiles(sort.tiles)) {
            assertEquals(View.VISIBLE, tile.getVisibility());
            // The new deal shows factor labels again.
            assertTrue(tile.getText().toString().contains("×"));
        }
    }
}
