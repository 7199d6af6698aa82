package uk.co.zalnovik.spadesfree;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.zalnovik.aifbase.AIFBase;

public class SpadesFreeActivity extends AIFBase {

	private int						mModeSelection;
	private boolean					mShowFaces;
	private SoundManager			mSoundManager;
	private String					mUserName;

	protected int					mMatchupButtonMode = -1;

	private int[]					mPlayerSelection_Actual = new int [4];
	private int[]					mPlayerSelection_Pre = new int [4];
	private int[]					mPlayerSelectionMIN = new int [4];
	private int[]					mPlayerSelectionMAX = new int [4];
	
	private StatsForCharacter[]		mStatsPerCharacter = new StatsForCharacter [21];
	
	private int						mPlayerChoice = 0; // which player is this selection dialog asking about
	
	private Dialog					mCurrentDialog = null;
	
	private int						mDialogScrollTo = 0;

	private Typeface				mChessFont = null;

	private int						mAppState = -1;

	@Override
	protected void onPrepareDialog(final int dialogId, final Dialog dialog) {
		onPrepareDialog_Base(dialogId, dialog);
		
		switch (dialogId) {
		case 4:		// choose a player
		{
			mCurrentDialog = dialog;
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			    public void onDismiss(DialogInterface dialog) {
			        
			    	updatePlayerSelectionFaces(1);
			    	updatePlayerSelectionFaces(2);
			    	updatePlayerSelectionFaces(3);
			   }
			});
			
			LinearLayout ll1 = (LinearLayout)dialog.findViewById(R.id.ScrollViewLayout);
			ll1.removeAllViews();

			int linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,getResources().getDisplayMetrics());
			int pfpDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,getResources().getDisplayMetrics());

			if(dialog.findViewById(R.id.large_layout_tag)!=null) {
				linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180 ,getResources().getDisplayMetrics());
				pfpDimens = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,getResources().getDisplayMetrics());
			}
			else if(dialog.findViewById(R.id.xlarge_layout_tag)!=null) {
				linePixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,240 ,getResources().getDisplayMetrics());
				pfpDimens= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,160 ,getResources().getDisplayMetrics());
			}
			
			int pointerPos = 0;
			int posCounter = 0;
			for (int i = 0;i < 21; i++) {
				boolean isDisabled = false;
				
				for (int j = 1; j < 4; j++) {
					boolean selectedBy = (mPlayerSelection_Pre[j] == i);
					
					if (selectedBy && (mPlayerChoice == j)) {
						pointerPos = posCounter;
					}
					
					// another player already has this character
					if (selectedBy && (mPlayerChoice != j) && (mModeSelection == 0)) {
						isDisabled = true;
						break;
					}
				}
				
				LinearLayout topicHolder = new LinearLayout(this);
		        LinearLayout.LayoutParams hllp11 = new LinearLayout.LayoutParams(
		        		LinearLayout.LayoutParams.MATCH_PARENT,
		        		linePixels
		        		);
		        hllp11.gravity = Gravity.CENTER;
		        topicHolder.setLayoutParams(hllp11);
		        topicHolder.setOrientation(LinearLayout.HORIZONTAL);
		        topicHolder.setId(9000 + i);
		        topicHolder.setBackgroundResource(R.drawable.player_info_line);
		        topicHolder.setClickable(true);
		        topicHolder.setOnClickListener(mClickListener);
		        
					LinearLayout LAY_Face = new LinearLayout(this);
					LinearLayout.LayoutParams hip23 = new LinearLayout.LayoutParams(pfpDimens,linePixels);
					LAY_Face.setLayoutParams(hip23);
					LAY_Face.setOrientation(LinearLayout.VERTICAL);
			        
         			ImageView iv3 = new ImageView(this);
        			LinearLayout.LayoutParams hip26 = new LinearLayout.LayoutParams(pfpDimens, pfpDimens);
        			hip26.gravity = Gravity.CENTER; 
        			iv3.setLayoutParams(hip26);   

        			iv3.setScaleType(ImageView.ScaleType.FIT_XY);
        			iv3.setAdjustViewBounds(true);
        			
        			if (!mShowFaces) {
        				iv3.setImageResource(R.drawable.face_00);
        			} else {
        				iv3.setImageResource(characterFaces_dialog[i]);
        			}
        			
        			if (isDisabled) {
        				iv3.setAlpha((int)(0.4f * 255.0f));
        			}
        			
        			LAY_Face.addView(iv3);
        			
      
			        TextView TV_DetTXT = new TextView(this);
			        LinearLayout.LayoutParams ll23 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     LinearLayout.LayoutParams.WRAP_CONTENT);
					TV_DetTXT.setGravity(Gravity.CENTER);
					TV_DetTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 25) / 100);
					if (isDisabled) {
						TV_DetTXT.setTextColor(Color.GRAY);
					} else {
						TV_DetTXT.setTextColor(Color.WHITE);
					}
					TV_DetTXT.setLayoutParams(ll23);
					TV_DetTXT.setText(getString(characterNames[i]));
					TV_DetTXT.setTypeface(mChessFont, Typeface.BOLD);
					LAY_Face.addView(TV_DetTXT);

					topicHolder.addView(LAY_Face);
					
					LinearLayout LAY_Info = new LinearLayout(this);
					LinearLayout.LayoutParams hip25 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
        			LAY_Info.setLayoutParams(hip25);   

        			LAY_Info.setOrientation(LinearLayout.VERTICAL);
   
        			TextView TV_Description = new TextView(this);
			        LinearLayout.LayoutParams ll24 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     (linePixels * 50) / 100);

				            
			        TV_Description.setGravity(Gravity.CENTER);
				    TV_Description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 15) / 100);
       			    TV_Description.setTextColor(Color.DKGRAY);
			        TV_Description.setShadowLayer(1.5f, 1, 1, Color.WHITE);
				    TV_Description.setLayoutParams(ll24);
	         		TV_Description.setText(getString(characterDescriptions[i]));
	         		TV_Description.setTypeface(mChessFont, Typeface.BOLD);			                    
			        LAY_Info.addView(TV_Description);
        			
         			ImageView Hards = new ImageView(this);
        			LinearLayout.LayoutParams ll26 = new LinearLayout.LayoutParams(
        					LinearLayout.LayoutParams.MATCH_PARENT,
        					(linePixels * 20) / 100);
        			Hards.setLayoutParams(ll26);   

        			Hards.setScaleType(ImageView.ScaleType.FIT_XY);
        			Hards.setAdjustViewBounds(true);
        			
        			Hards.setImageResource(characterDisplayedDifficulties[i]);
        			LAY_Info.addView(Hards);	
        			
			        TextView TV_Stars = new TextView(this);
			        LinearLayout.LayoutParams ll27 = new LinearLayout.LayoutParams(
			        	     LinearLayout.LayoutParams.MATCH_PARENT,
			        	     (linePixels * 30) / 100);

					String statsTxt = "Wins: " + String.valueOf(mStatsPerCharacter[i].mWins) + " Losses: " + String.valueOf(mStatsPerCharacter[i].mLosses);

				            
			        TV_Stars.setGravity(Gravity.CENTER);
			        TV_Stars.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 16) / 100);
					if (isDisabled) {
						TV_Stars.setTextColor(Color.GRAY);
					} else {
						TV_Stars.setTextColor(Color.WHITE);
					}
					TV_Stars.setLayoutParams(ll27);
					TV_Stars.setText(statsTxt);
					TV_Stars.setTypeface(mChessFont, Typeface.BOLD);
					LAY_Info.addView(TV_Stars);
			        
			        topicHolder.addView(LAY_Info);
					
			        ll1.addView(topicHolder);
				
			        posCounter++;
				}

			// no character chosen yet: scroll to the random choice
			if (mPlayerSelection_Pre[mPlayerChoice] == -1) {
				pointerPos = posCounter;
			}
			
			// the last one is the random choice
			LinearLayout RNDtopicHolder = new LinearLayout(this);
			LinearLayout.LayoutParams RNDhllp11 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(linePixels / 8) * 11
					);
			RNDhllp11.gravity = Gravity.CENTER;
			RNDtopicHolder.setLayoutParams(RNDhllp11);
			RNDtopicHolder.setOrientation(LinearLayout.HORIZONTAL);
			RNDtopicHolder.setId(9021);
			RNDtopicHolder.setBackgroundResource(R.drawable.player_info_line);
			RNDtopicHolder.setClickable(true);
			RNDtopicHolder.setOnClickListener(mClickListener);
		  
	 					LinearLayout RND_LAY_Face = new LinearLayout(this);
	 					LinearLayout.LayoutParams RND_hip23 = new LinearLayout.LayoutParams(pfpDimens,(linePixels / 8) * 11);
	 					RND_LAY_Face.setLayoutParams(RND_hip23);
	 					RND_LAY_Face.setOrientation(LinearLayout.VERTICAL);
				        
		         			ImageView RND_iv3 = new ImageView(this);
		        			LinearLayout.LayoutParams RND_hip26 = new LinearLayout.LayoutParams(pfpDimens, pfpDimens);
		        			RND_hip26.gravity = Gravity.CENTER; 
		        			RND_iv3.setLayoutParams(RND_hip26);   

		        			RND_iv3.setScaleType(ImageView.ScaleType.FIT_XY);
		        			RND_iv3.setAdjustViewBounds(true);
		        			
		        			RND_iv3.setImageResource(R.drawable.face_random);
		        			RND_LAY_Face.addView(RND_iv3);
		        			
		      
		        			TextView RND_TV_DetTXT = new TextView(this);
						        LinearLayout.LayoutParams RND_ll23 = new LinearLayout.LayoutParams(
						        	     LinearLayout.LayoutParams.MATCH_PARENT,
						        	     LinearLayout.LayoutParams.WRAP_CONTENT);
		        			RND_TV_DetTXT.setGravity(Gravity.CENTER);
		        			RND_TV_DetTXT.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pfpDimens * 25) / 100);
		        			RND_TV_DetTXT.setTextColor(Color.WHITE);
		        			RND_TV_DetTXT.setLayoutParams(RND_ll23);
		        			
		        			RND_TV_DetTXT.setText(getString(R.string.random));
		        			
		        			RND_TV_DetTXT.setTypeface(mChessFont, Typeface.BOLD);
		        			RND_LAY_Face.addView(RND_TV_DetTXT);

		        			RNDtopicHolder.addView(RND_LAY_Face);

		        			LinearLayout RND_LAY_Info = new LinearLayout(this);
		        			RND_LAY_Info.setLayoutParams(new LinearLayout.LayoutParams(
		        					LinearLayout.LayoutParams.MATCH_PARENT,
		        					LinearLayout.LayoutParams.MATCH_PARENT));
		        			RND_LAY_Info.setOrientation(LinearLayout.VERTICAL);
		        		
		        			// min / max difficulty star pickers for the random player
		        			final View TopicItem_randomisation = getLayoutInflater().inflate(R.layout.component_random_player, null);
		        			
							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setTypeface(mChessFont, Typeface.BOLD);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setTypeface(mChessFont, Typeface.BOLD);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setTypeface(mChessFont, Typeface.BOLD);

							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text1)).setShadowLayer(1.5f, 1, 1, Color.WHITE);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text2)).setShadowLayer(1.5f, 1, 1, Color.WHITE);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setTextColor(Color.DKGRAY);
							((TextView)TopicItem_randomisation.findViewById(R.id.Text3)).setShadowLayer(1.5f, 1, 1, Color.WHITE);

							updateDialogStars(TopicItem_randomisation);
							
		        			RND_LAY_Info.addView(TopicItem_randomisation);

		        			
		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min1)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 1;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}
		        			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min2)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {
		        			    	
		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 2;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}
		        			    	         			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min3)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

			        			    mSoundManager.playSound(0,0);
	       			    			
			        			    	mPlayerSelectionMIN[mPlayerChoice] = 3;
		        			
			        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
			        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
			        			    	}

			        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min4)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 4;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Min5)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMIN[mPlayerChoice] = 5;
	        			
		        			    	if (mPlayerSelectionMAX[mPlayerChoice] < mPlayerSelectionMIN[mPlayerChoice]) {
		        			    		mPlayerSelectionMAX[mPlayerChoice] = mPlayerSelectionMIN[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });


		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max1)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 1;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}
		        			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max2)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {
		        			    	
		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 2;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}
		        			    	         			    	
		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max3)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

			        			    mSoundManager.playSound(0,0);
	       			    			
			        			    	mPlayerSelectionMAX[mPlayerChoice] = 3;
		        			
			        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
			        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
			        			    	}

			        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max4)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 4;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			((ImageView)TopicItem_randomisation.findViewById(R.id.Max5)).setOnClickListener(new View.OnClickListener() {
		        			    public void onClick(View v) {

		        			    	mSoundManager.playSound(0,0);
       			    			
		        			    	mPlayerSelectionMAX[mPlayerChoice] = 5;
	        			
		        			    	if (mPlayerSelectionMIN[mPlayerChoice] > mPlayerSelectionMAX[mPlayerChoice]) {
		        			    		mPlayerSelectionMIN[mPlayerChoice] = mPlayerSelectionMAX[mPlayerChoice];
		        			    	}

		        			    	updateDialogStars(TopicItem_randomisation);
	        			
				            }
				          });

		        			RNDtopicHolder.addView(RND_LAY_Info);
		        			
		        			ll1.addView(RNDtopicHolder);

					mDialogScrollTo = (pointerPos * linePixels) - (linePixels / 2);
	      		    Message msg = mActivityHandler.obtainMessage(997);
	      			mActivityHandler.sendMessageDelayed(msg, 10);  
			
		}
			break;
			
			
		case 34:	// user name input
			{
					InputFilter filter = new InputFilter() {
				        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				            return null;
				        }
					};
					InputFilter filter2 = new InputFilter.LengthFilter(10);
					((EditText)dialog.findViewById(R.id.editText1)).setFilters(new InputFilter[]{filter,filter2});
					((EditText)dialog.findViewById(R.id.editText1)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					((EditText)dialog.findViewById(R.id.editText1)).setText(mUserName);
					((EditText)dialog.findViewById(R.id.editText1)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
					    @Override
					    public void onFocusChange(View view, boolean hasFocus) {
					        if (hasFocus) {
					            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					        }
					    }
					});
					((EditText)dialog.findViewById(R.id.editText1)).requestFocus();
					((EditText)dialog.findViewById(R.id.editText1)).selectAll();
        			
			}
			break;
		
		case 41:	// tournament matchup
			{
			
				updateMatchupDialog(dialog,true);
				
				((Button)dialog.findViewById(R.id.PlayButton)).setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {

				    	mSoundManager.playSound(0,0);

					    	if (mAppState == 7) {

					    		removeDialog(dialogId);

					    	} else {

						    	if (mMatchupButtonMode == -1) {
						    		
						    		removeDialog(dialogId);
						    		
						    	} else if (mMatchupButtonMode == 0) {
						    		
						    		removeDialog(dialogId);

						    		changeCurrentStage_Request(7,false);
						
						    	} else if (mMatchupButtonMode == 1) {
					    			
						    		progressTournament();					    		
					    			updateMatchupDialog(dialog,false);
						    		
						    	} else {
						    		
						    		updateMatchupDialog(dialog,true);
						    		
						    	}

					    	}

				    	saveEverything(true);
				    	
			        }
				});
				
			}
		
			break;
			
			
		case 42:	// player stats
			{
				
				TextView tv = (TextView) dialog.findViewById(R.id.Description);
				tv.setText(characterDescriptions[mPlayerSelection_Actual[mPlayerChoice]]);
				
				ImageView iv = (ImageView) dialog.findViewById(R.id.Face);
				iv.setImageResource(characterFaces_dialog[mPlayerSelection_Actual[mPlayerChoice]]);
				
				((TextView) dialog.findViewById(R.id.Wins)).setTextColor(Color.WHITE);
				((TextView) dialog.findViewById(R.id.Wins)).setText("Wins: " + String.valueOf(mStatsPerCharacter[mPlayerSelection_Actual[mPlayerChoice]].mWins) + " Losses: " + String.valueOf(mStatsPerCharacter[mPlayerSelection_Actual[mPlayerChoice]].mLosses));

				iv = (ImageView) dialog.findViewById(R.id.Stars);
				iv.setImageResource(characterDisplayedDifficulties[mPlayerSelection_Actual[mPlayerChoice]]);

				((Button)dialog.findViewById(R.id.PlayButton)).setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
				    		
				    		if (((CheckBox)dialog.findViewById(R.id.CheckBox1)).isChecked() == true) {
				    			showDialog(44);
				    		}
	    			
				    		mSoundManager.playSound(0,0);

				    		removeDialog(dialogId);
					
			        }
				});
				
			}
		
			break;
		}
	}

}
