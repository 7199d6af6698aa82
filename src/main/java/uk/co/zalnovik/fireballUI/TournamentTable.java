/*
 * Runs a single-elimination tournament as a flat array of matches, where each match names the
 * match and slot that its winner moves to. tournamentInitialise builds the tree and seeds the
 * first round. setMatchResult on a match then calls tournamentProgress, which pushes each
 * completed non-final winner forward through AddTeam. getNextMatch and isTournamentOver read the
 * match states, while SaveTournament and RestoreSavedGame write and read the same big-endian
 * layout of the team table and every match.
 */
package uk.co.zalnovik.fireballUI;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TournamentTable
{

	/**
	 * Written as the first byte of every save, ahead of the big-endian ints.
	 */
	public static final byte TOURNAMENT_SAVE_VERSION = 1;
	/**
	 * Match states are ordered, so isTournamentOver can test mState >= MATCH_PROCESSED. A match
	 * moves from NOT_DEFINED to NOT_STARTED once all its slots hold teams, to COMPLETE in
	 * setMatchResult, and to PROCESSED in tournamentProgress.
	 */
	public static final int MATCH_NOT_DEFINED = 0;
	public static final int MATCH_NOT_STARTED = 1;
	public static final int MATCH_COMPLETE = 2;
	public static final int MATCH_PROCESSED = 3;
	
	/**
	 * Round numbers count down toward the final: with three rounds, first-round matches carry 3
	 * and only the last match carries 1.
	 */
	public static final int MATCH_ROUND_FINAL = 1;
	public static final int MATCH_ROUND_SEMIFINAL = 2;
	public static final int MATCH_ROUND_QUARTERFINAL = 3;

	// initialisation
	public TournamentMatch[] mMatches = null;
	/**
	 * Rows are indexed by team number and hold that team's player ids; match slots store these row
	 * indices, not player ids.
	 */
	public int[][] mAllTeams = null;
	/**
	 * Both stay -1 until tournamentInitialise or RestoreSavedGame sets them.
	 */
	public int mRoundsTotal = -1;
	public int mTeamsPerMatch = -1;
	
	
	/**
	 * One node of the tree: mNextRoundMatchId indexes mMatches, and mNextRoundMatchSlot picks the
	 * slot there that this match's winner fills.
	 */
	public class TournamentMatch
	{
		public int mState;
		public int mRound;
		public int mMatchId;
		public int mNextRoundMatchId;
		public int mNextRoundMatchSlot;
		/**
		 * Team indices into mAllTeams, with -1 for an empty slot; mScores is parallel, so
		 * mScores[k] belongs to mTeams[k].
		 */
		public int[] mTeams;
		public int[] mScores;
		
		/**
		 * Used by RestoreSavedGame, which sets every field and allocates mTeams and mScores
		 * itself.
		 */
		public TournamentMatch()
		{
			
		}
		
		/**
		 * teamSlot must be below mTeams.length; a filled slot is simply overwritten, and all slots
		 * are rescanned, so slots can be filled in any order.
		 */
		public void AddTeam(int playerId, int teamSlot)
		{
			// while at least one slot is not populated the match stays MATCH_NOT_DEFINED, otherwise it moves to MATCH_NOT_STARTED
			mTeams[teamSlot] = playerId;
			for (int i = 0; i < mTeams.length;i++)
			{
				if (mTeams[i] == -1)
				{
					mState = MATCH_NOT_DEFINED;
					return;
				}
			}
			mState = MATCH_NOT_STARTED;	
		}
		
		/**
		 * Keeps the caller's array as mScores, so it needs one entry per team slot;
		 * tournamentProgress then advances every completed match in the table, not only this one.
		 */
		public void setMatchResult(int[] scores)
		{
			mScores = scores;
			
			mState = MATCH_COMPLETE;
			tournamentProgress();
		}
		/**
		 * All slots start at -1 so AddTeam can tell which are still empty.
		 */
		public TournamentMatch(int matchID, int nextRoundMatchId, int nextRoundMatchSlot, int round, int teamsPerMatch)
		{
			mRound = round;
			mTeams = new int[teamsPerMatch];
			mScores = new int[teamsPerMatch];
			mState = MATCH_NOT_DEFINED;
			mMatchId = matchID;
			mNextRoundMatchId = nextRoundMatchId;
			mNextRoundMatchSlot = nextRoundMatchSlot;
			for (int i = 0; i < mTeams.length;i++)
			{
				mTeams[i] = -1;
			}
		}
	}
	


	/**
	 * Big-endian decode of four bytes. Only the top byte keeps its sign, so -1 (four 0xFF bytes)
	 * comes back unchanged, and {0,0,1,2} gives 258.
	 */
	public static final int byteArrayToInt(byte [] bytes) {
		final int shiftBy = 8;
		return (bytes[0] << 3 * shiftBy)
		+ ((bytes[1] & 0xFF) << 2 * shiftBy)
		+ ((bytes[2] & 0xFF) << shiftBy) + (bytes[3] & 0xFF);
		}

   
		/**
		 * Inverse of byteArrayToInt, most significant byte first: 258 becomes {0,0,1,2}.
		 */
		public static final byte [] intToByteArray(int value) {
			final int shiftBy = 8;
			return new byte [] {
			(byte)(value >>> 3 * shiftBy),
			(byte)(value >>> 2 * shiftBy),
			(byte)(value >>> shiftBy),
			(byte) value }
		     ;
		}

	// start from a file
	public int RestoreSavedGame(FileInputStream file)
	{
		// Reads back exactly the layout SaveTournament writes. The match count is not stored but
		// recomputed by matchTotal, so the saved rounds and teams per match must agree with the
		// saved match array.
		try
		{
			byte []intbuffer = new byte[4];
			byte []temp = new byte[1];
			// Consumes the version byte so the header ints that follow line up.
			file.read(temp);
			
			file.read(intbuffer);
			mRoundsTotal = byteArrayToInt(intbuffer);
			file.read(intbuffer);
			mTeamsPerMatch = byteArrayToInt(intbuffer);
			int matchcount = 0;
			int playersPerTeam = 0;
			file.read(intbuffer);
			matchcount = byteArrayToInt(intbuffer);
			file.read(intbuffer);
			playersPerTeam = byteArrayToInt(intbuffer);
			// matchcount here is the number of team rows, each playersPerTeam ids long.
			mAllTeams = new int[matchcount][];
			
			for (int i= 0; i < matchcount; i++)
			{
				mAllTeams[i] = new int[playersPerTeam];
				for (int j= 0; j < playersPerTeam; j++)
				{
					file.read(intbuffer);
					int playerId = byteArrayToInt(intbuffer); 
					mAllTeams[i][j]= playerId;
				}
			}
			
			
			mMatches = new TournamentMatch[matchTotal(mRoundsTotal, mTeamsPerMatch)];
			for (int i = 0; i < mMatches.length;i++)
			{
				mMatches[i]=new TournamentMatch();
				int state,round,matchid,nextroundmatchid,nextroundmatchslot;

				file.read(intbuffer);
				state = byteArrayToInt(intbuffer);
				file.read(intbuffer);
				round = byteArrayToInt(intbuffer);
				file.read(intbuffer);
				matchid = byteArrayToInt(intbuffer);
				file.read(intbuffer);
				nextroundmatchid = byteArrayToInt(intbuffer);
				file.read(intbuffer);
				nextroundmatchslot  = byteArrayToInt(intbuffer);
				
				TournamentMatch temppointer = mMatches[i];
				temppointer.mState = state;
				temppointer.mRound = round;
				temppointer.mMatchId = matchid;
				temppointer.mNextRoundMatchId = nextroundmatchid;
				temppointer.mNextRoundMatchSlot = nextroundmatchslot;
				temppointer.mTeams = new int[mTeamsPerMatch];
				temppointer.mScores = new int[mTeamsPerMatch];
				for (int j =0; j < mTeamsPerMatch;j++)
				{
					int teamID, score;
					file.read(intbuffer);
					teamID = byteArrayToInt(intbuffer);
					file.read(intbuffer);
					score = byteArrayToInt(intbuffer);
					temppointer.mTeams[j]=teamID;
					temppointer.mScores[j]=score;
				}	
			}
			// Returns 1 once every field has been read, and -1 after an IOException.
			return 1;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	// save to a file


	public int SaveTournament(FileOutputStream file)
	{
		try
		{
			// The layout is the version byte, then four-byte ints for rounds, teams per match,
			// team count and players per team. The team table follows row by row, then for each
			// match its state, round, id, next match id, next slot and one team/score pair per
			// slot.
			file.write(TOURNAMENT_SAVE_VERSION);
			if (mAllTeams!=null)
			{
				int team_count = mAllTeams.length;
				// Every row is written with the first row's length, so at least one team is needed
				// and all rows should be that long.
				int players_per_team = mAllTeams[0].length;
				
				//write total team count + players per team first in case need to adjust things due to the serialized version
				file.write(intToByteArray(mRoundsTotal));
				file.write(intToByteArray(mTeamsPerMatch));
				file.write(intToByteArray(team_count));
				file.write(intToByteArray(players_per_team));
				for (int i= 0; i < team_count; i++)
				{
					for (int j= 0; j < players_per_team; j++)
					{
						file.write(intToByteArray(mAllTeams[i][j])); 
					}
				}
			}
			else
			{
				// Without teams the header holds four zeros; a restore then reads zero rounds and
				// so builds no matches.
				file.write(intToByteArray(0));
				file.write(intToByteArray(0));
				file.write(intToByteArray(0));
				file.write(intToByteArray(0));				
			}
			
			if (mMatches!=null)
			{
				for (int i = 0; i < mMatches.length;i++)
				{
					
					TournamentMatch temppointer = mMatches[i];
					file.write(intToByteArray(temppointer.mState));
					file.write(intToByteArray(temppointer.mRound));
					file.write(intToByteArray(temppointer.mMatchId));
					file.write(intToByteArray(temppointer.mNextRoundMatchId));
					file.write(intToByteArray(temppointer.mNextRoundMatchSlot));
					// Exactly mTeamsPerMatch pairs per match, the count RestoreSavedGame reads
					// back.
					for (int j =0; j < mTeamsPerMatch;j++)
					{
						file.write(intToByteArray(temppointer.mTeams[j]));
						file.write(intToByteArray(temppointer.mScores[j]));
					}	
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}

		return 1;
	}

	// get next match
	public TournamentMatch getNextMatch()
	{
		// Matches are stored first round first, so the earliest playable match is found first;
		// when none is ready, the last entry (the final) is returned.
		for (int i = 0; i < mMatches.length;i++)
		{
			if (mMatches[i].mState == MATCH_NOT_STARTED)
				return mMatches[i];
		}
		return mMatches[mMatches.length-1];
	}
	
	
	// get player ID for a slot of a team
	public int getPlayerIDFromTeam(int team, int slot)
	{
		// Returns -1 when team is outside mAllTeams or slot is at or past the row's end.
		if (team >= 0 && team < mAllTeams.length)
		{
			int[] temppointer = mAllTeams[team];
			if (slot < temppointer.length)
				return temppointer[slot];
		}
		return -1;
	}
	
	public boolean isTournamentOver()
	{
		// The first final-round match found decides the answer; with no such match, for example an
		// empty table, the tournament counts as over.
		for (int i = 0; i < mMatches.length;i++)
		{
			if (mMatches[i].mRound == MATCH_ROUND_FINAL)
				return (mMatches[i].mState >= MATCH_PROCESSED);
		}
		return true;
	}
	
	// number of matches in a tree where every match is fed by perMatch matches of the previous round
	private static int matchTotal(int rounds, int perMatch)
	{
		// Sums perMatch^k for k below rounds: three rounds of two-team matches give 1 + 2 + 4 = 7.
		int total = 0;
		int inRound = 1;
		for (int k = 0; k < rounds; k++)
		{
			total += inRound;
			inRound *= perMatch;
		}
		return total;
	}

	// build the match tree and place the teams into the first round
	public boolean tournamentInitialise(int totalRounds, int playerNumPerMatch, int [][] allteams)
	{
		// initialise matches
		mAllTeams = allteams;
		mRoundsTotal = totalRounds;
		mTeamsPerMatch = playerNumPerMatch;
		
		mMatches = new TournamentMatch[matchTotal(mRoundsTotal, playerNumPerMatch)];
		
		
		int roundscount = mRoundsTotal;
		int matchcount = 0;
		
		// Builds from the first-played round (numbered mRoundsTotal) down to the final, so ids
		// grow toward the final. With 3 rounds and 2 teams per match, round 3 gets ids 0-3 and
		// nextroundNeigh 4, so matches 0 and 1 feed match 4 (slots 0 and 1) and matches 2 and 3
		// feed match 5. Round 2 then gives ids 4-5, both feeding match 6, the final.
		while (roundscount > 0)
		{
			int roundstart = (int)Math.pow(playerNumPerMatch,roundscount-1);
			int nextroundNeigh = matchcount + roundstart;
			for ( int i = 0;i < roundstart; i++)
			{
				mMatches[matchcount] = new TournamentMatch(matchcount,nextroundNeigh + i/playerNumPerMatch,i % playerNumPerMatch,roundscount,playerNumPerMatch);
				matchcount++;
			};
			roundscount--;

		}
		
		// propagate matches
		int finalmatches = (int)Math.pow(playerNumPerMatch,mRoundsTotal-1);
		
		// finalmatches is the first-round match count, and the teams must fill it exactly (8 in
		// the example above); otherwise false is returned with the empty tree already in place.
		if (mAllTeams.length != finalmatches*playerNumPerMatch)
		{
			return false;
		}
		
		// Team index i*playerNumPerMatch+j goes to first-round match i, slot j, so teams 0 and 1
		// meet in match 0.
		for (int i = 0; i < finalmatches;i++)
		{
			for (int j = 0; j < playerNumPerMatch;j++)
				mMatches[i].AddTeam(i*playerNumPerMatch+j,j);
		}
		
		return true;
	}
	

	public void tournamentProgress()
	{
		// run through matches and progress whenever possible
		for (int i = 0; i < mMatches.length;i++)
		{
			TournamentMatch temppointer = mMatches[i];
			
			// Only COMPLETE matches move on; marking them PROCESSED afterwards stops a winner
			// being pushed twice on later calls.
			if (temppointer.mState == MATCH_COMPLETE)
			{
				int maxScore = -999999;
				int maxID = -1;
				
				if (temppointer.mRound != MATCH_ROUND_FINAL)
				{
					for (int j = 0; j < mMatches[i].mScores.length;j++)
					{
						// Strict > keeps the lowest slot on a tie: scores {5,5} pick slot 0, while
						// {3,5} pick slot 1.
						if (temppointer.mScores[j] > maxScore)
						{
							maxID = j;
							maxScore = temppointer.mScores[j];
						}
					}
					
					// push winner into other match slots
					int teamid = temppointer.mTeams[maxID];
					temppointer = mMatches[temppointer.mNextRoundMatchId]; 
					// AddTeam turns the next match NOT_STARTED once its last empty slot is filled.
					temppointer.AddTeam(teamid,mMatches[i].mNextRoundMatchSlot);
				}
				
				// The final has no next match, so it is only marked processed, which is what
				// isTournamentOver checks.
				mMatches[i].mState = MATCH_PROCESSED;
			}
		}
	}


}
