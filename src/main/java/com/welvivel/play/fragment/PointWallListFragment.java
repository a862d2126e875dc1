/*
 * Runs a three-number guessing round. When its view is built, it asks the play service for the
 * current guess, and queryGuessResult then does one of two things: it shows the winner and locks
 * the inputs, or it shows the pool and puts the entry price on the guess button. Filling each
 * EditText moves focus to the next one, and the three watchers decide whether the guess button is
 * enabled. Pressing the button opens a password-check activity with request code 9000.
 * onActivityResult then sends the three numbers to guess, and guessResult either locks the form on
 * a win or re-enables the button on a loss. Service replies change views only through runnables
 * posted to mHandler.
 */
package com.welvivel.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.guess.protocol.entity.GuessResp;
import com.welvivel.guess.protocol.entity.QueryGuessResp;
import com.welvivel.guess.protocol.entity.vo.Guess;
import com.welvivel.guess.protocol.enums.ErrorEnums;
import com.welvivel.guess.protocol.enums.GuessStatus;
import com.welvivel.guess.protocol.service.GuessResultListener;
import com.welvivel.guess.protocol.service.QueryGuessListener;
import com.welvivel.guess.protocol.util.AmountUtils;
import com.welvivel.play.GuessListActivity;
import com.welvivel.play.PlayApplication;
import com.welvivel.play.PointWallActivity;
import com.welvivel.play.R;
import com.welvivel.play.WalletCheckPasswordActivity;
import com.welvivel.play.view.RefreshListView;

public class PointWallListFragment extends  Fragment implements GuessResultListener, QueryGuessListener
{
	PlayApplication app;
	/**
	 * Posts to the looper of the thread that creates the fragment, so view changes made from
	 * service callbacks run there.
	 */
	Handler mHandler = new Handler();  
	private View mBaseView;
	private RefreshListView lv;
	
	private Button  btn_guess,btn_query_current,btn_query_history,btn_do_tast;
	private TextView show;
	private EditText one , two , three ;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params are not resolved against the
		// container.
		mBaseView = inflater.inflate(R.layout.fragment_point_wall, null);
		// findView must run before init, because init reads every view field it sets.
		findView();
		init();
		return mBaseView;
	}

	
	public void findView(){
        show = (TextView) mBaseView.findViewById(R.id.tv_show_amount);
        btn_guess =(Button) mBaseView.findViewById(R.id.btn_guess);
        btn_query_current = (Button) mBaseView.findViewById(R.id.btn_query_current);
        btn_query_history = (Button) mBaseView.findViewById(R.id.btn_query_history);
        btn_do_tast = (Button) mBaseView.findViewById(R.id.btn_do_task);
        one = (EditText) mBaseView.findViewById(R.id.et_number_one);
        two = (EditText) mBaseView.findViewById(R.id.et_number_two);
        three = (EditText) mBaseView.findViewById(R.id.et_number_three);
		// The history button is hidden as soon as the views are found, and nothing in this class
		// shows it again.
		btn_query_history.setVisibility(View.GONE);

	}
	public void init(){
		app=(PlayApplication)getActivity().getApplication();
		// The reply's view changes are posted to mHandler, so on the creating thread they run only
		// after init returns; the button therefore starts disabled and is enabled only by
		// queryGuessResult.
		app.getPlayService().queryGuess(this);
		btn_guess.setEnabled(false);

		
		// Turning off long-click and selection keeps the copy/paste menu from appearing on the
		// three inputs.
		one.setLongClickable(false);
		one.setTextIsSelectable(false);
		two.setLongClickable(false);
		two.setTextIsSelectable(false);
		three.setLongClickable(false);
		three.setTextIsSelectable(false);
		
		btn_query_current.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity() , GuessListActivity.class);
				getActivity().startActivity(i);
			}
		});
		
		btn_do_tast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity() , PointWallActivity.class);
				getActivity().startActivity(i);
			}
		});
		
		btn_guess.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// This check still matters: clearing field one or two does not disable the button,
				// so an empty field can reach here. The toast sits at the top, 60 px down.
				if(one.getText().toString().length() == 0 || two.getText().toString().length() == 0 || three.getText().toString().length() == 0 )
				{
	    			Toast t =  Toast.makeText(getActivity(), "请输入竞猜数字", Toast.LENGTH_LONG);
				    t.setGravity(Gravity.TOP , 0 , 60);
	                t.show();
				}
				else
				{
					  // Disabled before launching so a second tap cannot open a second password
					  // check; onActivityResult enables it again if the check does not pass.
					  btn_guess.setEnabled(false);
					  Intent i = new Intent(getActivity(), WalletCheckPasswordActivity.class);
					  // Started from the fragment rather than the activity, so the result comes
					  // back to this fragment's onActivityResult with code 9000.
					  startActivityForResult(i, 9000);
				}

			}
		});
		
		
		 one.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					  // Runs only when field one has text, so clearing one leaves both the focus
					  // and the button state as they were.
					  if (!one.getText().toString().equals("")) 
		              {
							  two.setFocusable(true);
							  two.setFocusableInTouchMode(true);
							  two.requestFocus();
							  two.requestFocusFromTouch();
							  // One is known to be non-empty here, so this tests two and three;
							  // for example, one "3", two "", three "5" leaves the button
							  // disabled.
							  if(one.getText().toString().equals("") == false  && two.getText().toString().equals("") == false && three.getText().toString().equals("") == false)
                              {
                                   btn_guess.setEnabled(true);
                              }
                              else
                              {
                                   btn_guess.setEnabled(false);
                              }
		               }
				}
		});
		 
		 two.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					  // Same pattern as field one: filled text moves focus on to three, and
					  // clearing two changes nothing.
					  if (!two.getText().toString().equals("")) 
		              {
							  three.setFocusable(true);
							  three.setFocusableInTouchMode(true);
							  three.requestFocus();
							  three.requestFocusFromTouch();
							  if(one.getText().toString().equals("") == false  && two.getText().toString().equals("") == false && three.getText().toString().equals("") == false)
                              {
                                   btn_guess.setEnabled(true);
                              }
                              else
                              {
                                   btn_guess.setEnabled(false);
                              }
		              }
				}
		});
		 
		 
		 three.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
				}

				@Override
				public void afterTextChanged(Editable s) {
					 // Unlike the other two watchers this one has no guard, so clearing field
					 // three disables the button. It moves no focus, since three is the last
					 // input.
					 if(one.getText().toString().equals("") == false  && two.getText().toString().equals("") == false && three.getText().toString().equals("") == false)
                        {
                             btn_guess.setEnabled(true);
                        }
                        else
                        {
                             btn_guess.setEnabled(false);
                        }
				}
		});
		 

	}
	
	/**
	 * Disables all three inputs given to it.
	 */
	public void disable(EditText et1  , EditText et2 ,EditText et3)
	{
		et1.setEnabled(false);
		et2.setEnabled(false);
		et3.setEnabled(false);
	}
	
	/**
	 * Posts the toast, so it may be called from a callback thread.
	 */
	public void showMessage(final String msg){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // Only the password check started by the guess button uses 9000; results with any other
		 // code leave the button as it is.
		 if(requestCode == 9000)
		 {
			 if(resultCode == 0)  //result is ok
			 {
				  btn_guess.setEnabled(false);
	              // The numbers go as typed strings. The button stays disabled until guessResult
	              // enables it again or hides it.
	              app.getPlayService().guess(one.getText().toString(),two.getText().toString(),three.getText().toString(), this);
			 }
			 else  //密码验证不过
			 {
				 btn_guess.setEnabled(true);
			 }
		 }
		
	}
	
	@Override
	public void guessResult(final GuessResp resp) {
		// Read before posting and held final so the runnable can use it.
		final GuessStatus status = resp.getStatus();
        // Compared as strings with the SUCCESS code; any other code enables the button again and
        // shows the service's own error text.
        if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
        {
               mHandler.post(new Runnable() {

				@Override
				public void run() 
				{
			    	   btn_guess.setEnabled(true);
				       Toast t =  Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG);
				       t.setGravity(Gravity.TOP , 0 , 60);
		               t.show();

				}
               });
        }
        else
        {
        	 mHandler.post(new Runnable() {

				@Override
				public void run() 
				{
				    String msg;
					// A win hides the button and locks the inputs, so no further guess can be
					// made. A loss enables the button again and keeps the typed numbers.
					if(GuessStatus.SUCCESSFUL.getStatus().equals(status.getStatus()))
					{
					     msg = "恭喜您中奖了!";
		                 btn_guess.setVisibility(View.GONE);
		                 one.setEnabled(false);
		                 two.setEnabled(false);
		                 three.setEnabled(false);
	                }
                    else
                    {
	                     msg = "很遗憾您未中奖,再来一次吧!";
	                     btn_guess.setEnabled(true);
                    }
					Toast t =  Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
				       t.setGravity(Gravity.TOP , 0 , 60);
		               t.show();

				}
             });
        	
        }
	}

	@Override
	public void queryGuessResult(final QueryGuessResp resp) 
	{
		   // On GUESS_NOT_FOUND the inputs are locked, and the button stays disabled from init, so
		   // no guess is possible. Other errors only show a toast.
		   if(!resp.getErrorCode().equals(ErrorEnums.SUCCESS.getErrorCode()))
		   {
			   System.out.println("xxxxxxxxxxxxxx "+resp.getErrorCode());

			   if(resp.getErrorCode().equals(ErrorEnums.GUESS_NOT_FOUND.getErrorCode()))
			   {
				   mHandler.post(new Runnable() {  

					   @Override
					   public void run() {
						   one.setEnabled(false);
						   two.setEnabled(false);
						   three.setEnabled(false);
						   Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					   }

				   });
			   }
			   else
			   {
				   mHandler.post(new Runnable() {  

					   @Override
					   public void run() {
						   Toast.makeText(getActivity(), resp.getErrorDescr(), Toast.LENGTH_LONG).show();
					   }

				   });
			   }
		   }
		   else 
		   {	 
			   mHandler.post(new Runnable() 
			   {
				   @Override  
				   public void run() 
				   {
					   Guess g = resp.getGuess();
					   long amount = g.getAmount();
					   g.getPrice();
					   String numberOne = g.getNumberOne();
					   String numberTwo = g.getNumberTwo();
					   String numberThree = g.getNumberThree();
					   GuessStatus status = g.getStatus();
					   
					   // A SUCCESSFUL status means the round has already been won: the winning
					   // numbers are shown and the form is locked.
					   if(status.getStatus().equals(GuessStatus.SUCCESSFUL.getStatus()))
					   {
						    one.setText(numberOne);
						    two.setText(numberTwo);
							three.setText(numberThree);
							
							one.setEnabled(false);
							two.setEnabled(false);
							three.setEnabled(false);
					
							String nickName = g.getWinner().getNickName();
				            try 
							{
				            	 // If formatting throws, the stack trace is printed and the label
				            	 // is left unset, and the button stays visible but disabled from
				            	 // init.
				            	 String total = AmountUtils.changeF2Y(new Long(amount));
								 show.setText(nickName+" 中了"+total+"元");
								 btn_guess.setVisibility(View.GONE);
								 btn_guess.setEnabled(false);
					               
							} catch (Exception e) {
								e.printStackTrace();
							}
				     }
					else
					{
						  try 
						  {
							 // The round is still open, so the pool total goes in the label and
							 // the entry price goes on the re-enabled button. If either formatting
							 // throws, the button stays disabled.
							 String total = AmountUtils.changeF2Y(new Long(amount));
							 String payAmount  = AmountUtils.changeF2Y(new Long(resp.getGuess().getPrice()));
							 show.setText("本期奖池金额"+total+"元");
							 btn_guess.setEnabled(true);
							 btn_guess.setText("竞猜(支付"+payAmount+"元)");
						  } catch (Exception e) 
						  {
								e.printStackTrace();
						  }
			        }  
				  }
			   });	 
		   }
 
	}


}
