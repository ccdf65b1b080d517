/*
 * Lists fourteen tappable theory rows and opens the detail screen for whichever row is tapped.
 * onCreate sets the layout, header and home button, then registers this activity as the click
 * listener of each row container and looks up the matching title views. A tap maps the row id to a
 * chapter string from "1" to "14" and starts TheoryDetail for a result. When that screen finishes
 * with result code 300001, this screen passes the same code to its own caller and closes, so the
 * close travels back up the chain.
 */
package com.sydatec.kpp_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydatec.kpp_test.R;

public class TheoryOverview extends BaseActivity implements View.OnClickListener {
	

    
    //widgets
    private TextView theory_title_1, theory_title_2, theory_title_3, theory_title_4, 
    	theory_title_5, theory_title_6, theory_title_7, theory_title_8, theory_title_9, 
    	theory_title_10, theory_title_11, theory_title_12, theory_title_13, theory_title_14;

    


    
    /**
     * setContentView has to come before the lookups in initializeWidget, because findViewById
     * searches the inflated layout and returns null before it exists.
     */
    public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.theory_category);
      setHeaderTitle(getString(R.string.infos_tipps));
      initHomeButton();
      initializeWidget();
    }
    
    private void initializeWidget() { 
    	
    	findAllWidgets();

    }
    
    private void findAllWidgets() {
    	
    	// Clicks are registered on the ll row containers, not on the title TextViews found below,
    	// so onClick switches on the container ids.
    	findViewById(R.id.lltheory_title_1).setOnClickListener(this);
        findViewById(R.id.lltheory_title_2).setOnClickListener(this);
        findViewById(R.id.lltheory_title_3).setOnClickListener(this);
        findViewById(R.id.lltheory_title_4).setOnClickListener(this);
        findViewById(R.id.lltheory_title_5).setOnClickListener(this);
        findViewById(R.id.lltheory_title_6).setOnClickListener(this);
        findViewById(R.id.lltheory_title_7).setOnClickListener(this);
        findViewById(R.id.lltheory_title_8).setOnClickListener(this);
        findViewById(R.id.lltheory_title_9).setOnClickListener(this);
        findViewById(R.id.lltheory_title_10).setOnClickListener(this);
        findViewById(R.id.lltheory_title_11).setOnClickListener(this);
        findViewById(R.id.lltheory_title_12).setOnClickListener(this);
        findViewById(R.id.lltheory_title_13).setOnClickListener(this);
        findViewById(R.id.lltheory_title_14).setOnClickListener(this);
        
        theory_title_1 = (TextView) findViewById(R.id.theory_title_1);
        theory_title_2 = (TextView) findViewById(R.id.theory_title_2);
        theory_title_3 = (TextView) findViewById(R.id.theory_title_3);
        theory_title_4 = (TextView) findViewById(R.id.theory_title_4);
        theory_title_5 = (TextView) findViewById(R.id.theory_title_5);
        theory_title_6 = (TextView) findViewById(R.id.theory_title_6);
        theory_title_7 = (TextView) findViewById(R.id.theory_title_7);
        theory_title_8 = (TextView) findViewById(R.id.theory_title_8);
        theory_title_9 = (TextView) findViewById(R.id.theory_title_9);
        theory_title_10 = (TextView) findViewById(R.id.theory_title_10);
        theory_title_11 = (TextView) findViewById(R.id.theory_title_11);
        theory_title_12 = (TextView) findViewById(R.id.theory_title_12);
        theory_title_13 = (TextView) findViewById(R.id.theory_title_13);
        theory_title_14 = (TextView) findViewById(R.id.theory_title_14);
        

    }


	public void onClick(View v) {
  	
		// The click is first handed to BaseActivity and then matched here; an id outside the
		// fourteen rows falls through the switch with no action.
		super.onClick(v);
	   	switch (v.getId()) {
 		case R.id.lltheory_title_1:  
 			loadChapter("1");
 			break;
 		case R.id.lltheory_title_2:
 			loadChapter("2");
 			break;
 		case R.id.lltheory_title_3:
 			loadChapter("3");
 			break;
 		case R.id.lltheory_title_4:
 			loadChapter("4");
 			break;
 		case R.id.lltheory_title_5:
 			loadChapter("5");
 			break;
 		case R.id.lltheory_title_6:
 			loadChapter("6");
 			break;
 		case R.id.lltheory_title_7:
 			loadChapter("7");
 			break;
 		case R.id.lltheory_title_8:
 			loadChapter("8");
 			break;
 		case R.id.lltheory_title_9:
 			loadChapter("9");
 			break;
 		case R.id.lltheory_title_10:
 			loadChapter("10");
 			break;
 		case R.id.lltheory_title_11:
 			loadChapter("11");
 			break;
 		case R.id.lltheory_title_12:
 			loadChapter("12");
 			break;
 		case R.id.lltheory_title_13:
 			loadChapter("13");
 			break;
 		case R.id.lltheory_title_14:
 			loadChapter("14");
 			break;
 		}
	}
	
	private void loadChapter(String chapter) {
			
			// The chapter travels as a string extra under the key "chapter", and request code
			// 200011 marks the launch; onActivityResult below does not check it.
			Intent intent = new Intent(this, TheoryDetail.class);
			intent.putExtra("chapter", chapter);
			startActivityForResult(intent, 200011);

	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Only the result code is inspected: 300001 is forwarded with setResult before finish so
		// the caller sees it too, and any other code, including the cancel code from a back press,
		// leaves this list open.
		switch (resultCode) {
			case 300001:
				setResult(300001);
				this.finish();
				break;
			
		}
		
	}

   
	
   
    
}
