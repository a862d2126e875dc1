// Stand-in for the image picker library's picker screen (com.mark.imageloader.PicSelActivity):
// a plain list of the image files in one folder, built in code.
package com.mark.imageloader;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the pictures in {@link #folder}; tapping a row picks or unpicks it, up to the "maxImgs"
 * extra. The button (android.R.id.button1) returns result code {@link #RESULT_PICKED} with the
 * picked absolute paths as a string list under {@link #RESULT_PICS_ARRAY}. Back returns
 * RESULT_CANCELED.
 */
public class PicSelActivity extends ListActivity {

	public static final int RESULT_PICKED = 202;
	public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";

	/** The folder whose pictures are offered; the public pictures of the camera by default. */
	public static File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

	private final ArrayList<String> paths = new ArrayList<String>();
	private int maxImgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxImgs = getIntent().getIntExtra("maxImgs", 1);

		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
						|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
					paths.add(file.getAbsolutePath());
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button done = new Button(this);
		done.setId(android.R.id.button1);
		done.setText("OK (" + maxImgs + " max)");
		root.addView(done);
		ListView list = new ListView(this);
		list.setId(android.R.id.list);
		root.addView(list);
		setContentView(root);

		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(RESULT_PICS_ARRAY, picked());
				setResult(RESULT_PICKED, data);
				finish();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (l.isItemChecked(position) && picked().size() > maxImgs) {
			l.setItemChecked(position, false);
		}
	}

	private ArrayList<String> picked() {
		ArrayList<String> picked = new ArrayList<String>();
		SparseBooleanArray checked = getListView().getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (checked.get(i)) {
				picked.add(paths.get(i));
			}
		}
		return picked;
	}
}
