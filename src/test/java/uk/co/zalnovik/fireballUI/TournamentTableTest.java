/*
 * Tests a TournamentTable with eight two-player teams. After the first round is seeded, each
 * setMatchResult moves the higher scorer into the next open match until the final is played. A
 * save-and-restore round trip must keep the rounds, players, results and next match.
 */
package uk.co.zalnovik.fireballUI;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;

public class TournamentTableTest {

    private static TournamentTable eightTeams() {
        TournamentTable table = new TournamentTable();
        int[][] teams = new int[8][];
        // Team i gets players 10 + i and 20 + i, so team 3's second player is 23.
        for (int i = 0; i < 8; i++) teams[i] = new int[] {10 + i, 20 + i};
        assertTrue(table.tournamentInitialise(3, 2, teams));
        return table;
    }

    @Test
    public void seedsTheFirstRoundAndLeavesLaterRoundsOpen() {
        TournamentTable table = eightTeams();
        // Eight teams give 4 + 2 + 1 = 7 matches; only the four first-round ones have teams,
        // paired as (0,1), (2,3) and so on.
        assertEquals(7, table.mMatches.length);
        for (int i = 0; i < 4; i++) {
            assertEquals(TournamentTable.MATCH_NOT_STARTED, table.mMatches[i].mState);
            assertArrayEquals(new int[] {2 * i, 2 * i + 1}, table.mMatches[i].mTeams);
        }
        assertEquals(TournamentTable.MATCH_NOT_DEFINED, table.mMatches[4].mState);
        assertEquals(TournamentTable.MATCH_ROUND_FINAL, table.mMatches[6].mRound);
        assertSame(table.mMatches[0], table.getNextMatch());
        assertEquals(23, table.getPlayerIDFromTeam(3, 1));
        // A team index past the last gives -1, and six teams are refused.
        assertEquals(-1, table.getPlayerIDFromTeam(8, 0));
        assertFalse("wrong team count", new TournamentTable().tournamentInitialise(3, 2, new int[6][2]));
    }

    @Test
    public void winnersMoveOnUntilTheFinalIsPlayed() {
        TournamentTable table = eightTeams();
        for (int i = 0; i < 4; i++)
            table.getNextMatch().setMatchResult(i % 2 == 0 ? new int[] {300, 120} : new int[] {-50, 310});
        assertArrayEquals(new int[] {0, 3}, table.mMatches[4].mTeams);
        assertArrayEquals(new int[] {4, 7}, table.mMatches[5].mTeams);
        assertEquals(TournamentTable.MATCH_PROCESSED, table.mMatches[0].mState);
        // 3 beats 0 and 4 beats 7, so the final is 3 against 4.
        table.getNextMatch().setMatchResult(new int[] {100, 200});
        table.getNextMatch().setMatchResult(new int[] {250, 200});
        TournamentTable.TournamentMatch fin = table.getNextMatch();
        assertSame(table.mMatches[6], fin);
        assertArrayEquals(new int[] {3, 4}, fin.mTeams);
        assertFalse(table.isTournamentOver());
        fin.setMatchResult(new int[] {1, 2});
        assertTrue(table.isTournamentOver());
    }

    @Test
    public void saveThenRestoreKeepsTheBracket() throws Exception {
        TournamentTable table = eightTeams();
        // Team 1 wins the first match and takes the first place in match 4.
        table.getNextMatch().setMatchResult(new int[] {10, 300});
        File file = File.createTempFile("tournament", ".save");
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertEquals(1, table.SaveTournament(out));
        }
        TournamentTable restored = new TournamentTable();
        try (FileInputStream in = new FileInputStream(file)) {
            // Both calls return 1 on success.
            assertEquals(1, restored.RestoreSavedGame(in));
        }
        file.delete();
        assertEquals(3, restored.mRoundsTotal);
        assertEquals(21, restored.getPlayerIDFromTeam(1, 1));
        assertEquals(1, restored.mMatches[4].mTeams[0]);
        assertEquals(TournamentTable.MATCH_PROCESSED, restored.mMatches[0].mState);
        // The first match is done, so the restored table's next match is the second.
        assertSame(restored.mMatches[1], restored.getNextMatch());
    }
}
