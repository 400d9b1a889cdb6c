package com.fenletia.videolocker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenletia.videolocker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Lists one folder level at a time and returns the chosen directory or file path to the caller
 * through a result intent. The intent action selects directory or file mode, and the filter extras
 * are read before any listing is built. The current location is held twice: as the File in path
 * and as the name segments in pathDirsList. Tapping a folder, or the up menu item, updates both,
 * reloads fileList and notifies the adapter that shares that list.
 */
@SuppressLint("UseValueOf")
public class FileBrowserActivity extends AppCompatActivity {
	// Action for intent filter
	public final static String	INTENT_ACTION_SELECT_FILE = "com.fenletia.videolocker.activity.SELECT_FILE_ACTION";
	public final static String	INTENT_ACTION_SELECT_DIR = "com.fenletia.videolocker.activity.SELECT_DIRECTORY_ACTION";

	// For return intent to parent
	public final static String	returnDirectoryParameter = "com.fenletia.videolocker.activity.directoryPathRet";
	public final static String	returnFileParameter		= "com.fenletia.videolocker.activity.filePathRet";
    public final static String startDirectoryParameter	= "com.fenletia.videolocker.activity.directoryPath";

	// Intent parameter names constants
	public final static String	showCannotReadParameter	= "com.fenletia.videolocker.activity.showCannotRead";
	public final static String	filterExtension			= "com.fenletia.videolocker.activity.filterExtension";

	// Stores names of traversed directories
	ArrayList<String>			pathDirsList			= new ArrayList<>();

	private final static String	LOGTAG					= "F_PATH";
	private final static String	TAG						= "FileBrowserActivity";
	private final List<FileBrowserItem>	fileList				= new ArrayList<>();
	private File				path					= null;
	ListView					listView;
	ArrayAdapter<FileBrowserItem>				adapter;
	private String				chosenFile;
	
	// Action constants
	private  static final int		SELECT_DIRECTORY		= 1;
	private  static final int		SELECT_FILE				= 2;

	/**
	 * Static, so it is shared by every instance of this activity; parseIntent resets it on each
	 * onCreate before the listing is built.
	 */
	private static int			currentAction			= -1;

	// Constants loaded by Intent
	private boolean				showHiddenFilesAndDirs	= true;
	/**
	 * True only while fileList holds the single "empty directory" placeholder, so taps on that row
	 * are not returned as a file.
	 */
	private boolean				directoryShownIsEmpty	= false;
	private String				filterFileExtension		= null;
	Toolbar toolbar;
	boolean iddark=false;
	private void createFileListAdapter() {

		adapter = new IconPathAdapter(this, this, fileList, SELECT_DIRECTORY  );

	}

	public static void onListItemClick(FileBrowserActivity ctx, AdapterView<?> parent, View v, int position, long id) {
		ctx.onItemClick(parent, v, position, id);
	}

	public static boolean acceptFile(FileBrowserActivity ctx, File dir, String name) {
		return ctx.acceptEntry(dir, name);
	}

	public static List getFileList(FileBrowserActivity ctx) {
		return ctx.fileList;
	}

    @SuppressLint ("UseValueOf")
	public static String formatBytes(long bytes) {
		long gigaByte = 1024 * 1024 * 1024;
		long megaByte = 1024 * 1024;
		long kiloByte = 1024;
		String formatedText = "";
		long howMany = 0;
		if (bytes > gigaByte) {
			howMany = bytes/gigaByte;
			formatedText = howMany + "GB ";
			bytes -= (howMany * gigaByte);
		}
		if (bytes > megaByte) {
			howMany = bytes/megaByte;
			formatedText += howMany + "MB ";
			bytes -= (howMany * megaByte);
		}
		if (bytes > kiloByte) {
			howMany = bytes/kiloByte;
			formatedText += howMany + "KB";
			bytes -= (howMany * kiloByte);
		}
		else {
			formatedText += bytes + " bytes";
		}
		return formatedText;
	}

	public static int getColorByThemeAttr(Context ctx, int colorAttr, int defaultColor) {
		TypedValue colorAttrValue = new TypedValue();
		if (ctx.getTheme().resolveAttribute(colorAttr, colorAttrValue, true)) {
			return colorAttrValue.data;
		}
		return defaultColor;
	}



	public static long getFreeSpace(String path) {
		StatFs statFs = new StatFs(path);
		// The block count is cast to long before the multiply, so large volumes do not overflow
		// int arithmetic.
		long availSize = ( long )statFs.getAvailableBlocks() * statFs.getBlockSize();
		return availSize;
	}

	private String[] getList() {
		String[] list;
		DirectoryFilter filter = new DirectoryFilter(FileBrowserActivity.this, SELECT_DIRECTORY);
		list = path.list(filter);

		return list;
	}

	private void initializeFileListView() {
		listView .setAdapter(adapter);
		listView .setOnItemClickListener(new ItemClickDispatcher(this, SELECT_DIRECTORY));
	}

	private void initializeViews() {
		listView  = findViewById(R.id.list);
		listView.setOnScrollListener(new ScrollDispatcher(SELECT_DIRECTORY));
	}

	/**
	 * In directory mode only directories pass. In file mode the extension filter applies to plain
	 * files alone, while directories pass on readability. When showHiddenFilesAndDirs is true,
	 * unreadable entries are kept as well.
	 */
	private boolean acceptEntry(File dir, String filename) {
		File sel = new File(dir, filename);
		boolean showReadable = showHiddenFilesAndDirs || sel.canRead();
		
		if( currentAction == SELECT_DIRECTORY ) {
			return (sel.isDirectory() && showReadable);
		}
		if( currentAction == SELECT_FILE ) {
			if(sel.isFile() && filterFileExtension != null) {
				showReadable = showReadable && sel.getName().endsWith(filterFileExtension);
			}
			
			return (showReadable);
		}
		
		return true;
	}

	private void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		chosenFile = fileList.get(position).name;
		// The path is rebuilt from the row's name. A readable folder is appended to pathDirsList
		// so that the breadcrumb and the up navigation stay in step with path.
		File sel = new File(path + "/" + chosenFile);
		if (sel.isDirectory() ) {
			if (sel.canRead() ) {
				pathDirsList.add(chosenFile);
				path = new File(sel + "");
				loadFileList();
				adapter .notifyDataSetChanged();
					updateCurrentDirectoryTextView();
			}
			else {
				showToast(getResources() .getString(R.string.path_not_exist));
			}
		}
		else if ( !directoryShownIsEmpty){
				returnFileFinishActivity(sel.getAbsolutePath());
		}
	}
	
	/**
	 * Cuts path at the last occurrence of the popped name. For example, /storage/emulated/0/Movies
	 * with "Movies" popped becomes /storage/emulated/0/. When the stack is empty, nothing changes.
	 * This method does not reload anything, so the caller must call loadFileList afterwards.
	 */
	private void loadDirectoryUp() {
		if( pathDirsList.isEmpty() )
		{
		  return ;
		}
		
		 String last=pathDirsList.remove( pathDirsList.size()-1 );
		 
		
		 path = new File(path .toString() .substring(0, path .toString() .lastIndexOf(last)));
	    System.out.println("loadDirectoryUp : "+path);
	    fileList.clear();
	}

	private void loadFileList() {
		try {
			// Creates the directory and any missing parents before listing. A SecurityException is
			// only logged, and listing then depends on the exists/canRead check below.
			boolean isDirectoryCreated=path.mkdirs();
			System.out.println( "isDirectoryCreated : "+isDirectoryCreated );
		} catch (SecurityException e) {
			Log.e(LOGTAG, "unable to write on the sd card ");
		}

		fileList.clear();

		if (path.exists() && path.canRead() ) {
			String[] list = getList();
			directoryShownIsEmpty = false;
			// A listing that is denied or fails (null) counts as an empty folder.
			for (int i=0; list != null && i<list.length; i++) {
				File tmp = new File(path, list[i]);
			
				boolean canRead = tmp .canRead();
				boolean isDirectory = tmp .isDirectory();
				// Every entry gets a folder icon. Unreadable directories get the light variant so
				// they look disabled.
				int icon = R. mipmap.folder_icon; 
				if(isDirectory) {
					if( !canRead ) {
						icon =  R.mipmap.folder_icon_light;
					}
				}
	
				fileList.add(i, new FileBrowserItem(list[i], icon, canRead) );
			}
			// An empty listing is replaced by one placeholder row with icon -1 and flagged through
			// directoryShownIsEmpty.
			if (fileList.isEmpty()) {
			    Objects.requireNonNull(getSupportActionBar()).show();
				directoryShownIsEmpty = true;
				String noItemsStr = getResources().getString(R.string.empty_directory);
				fileList.add(0, new FileBrowserItem(noItemsStr, -1, true));
			}
			else {
			    // Sorts case-insensitively by name, so "b" and "B" sort together regardless of
			    // case.
			    fileList.sort(new Comparator<FileBrowserItem>() {
                    public int compare(FileBrowserItem o1, FileBrowserItem o2) {

                        return o1.name.compareToIgnoreCase(o2.name);
					}
				});
			}
		}
		else {
			Log.e(LOGTAG, "path does not exist or cannot be read");
		}
	}

	/**
	 * Splitting an absolute path gives a leading empty segment. For example, "/storage/emulated/0"
	 * gives "", "storage", "emulated", "0", which updateCurrentDirectoryTextView joins back into
	 * "/storage/emulated/0/".
	 */
	private void parseDirectoryPath() {
		pathDirsList.clear();
		String pathString = path .getAbsolutePath();
		String[] parts = pathString .split("/");
		for (int i = 0; i < parts .length; i++) {
			pathDirsList.add(parts[i]);
		}
	}
	/**
	 * Throws if the intent has no action. Only the file action, compared case-insensitively,
	 * switches to file mode, and every other action means directory mode.
	 */
	private void parseIntent() {
		final Intent intent =  getIntent();
		currentAction = SELECT_DIRECTORY;

		// If SELECT_FILE_ACTION then currentAction is select file, anything else is select directory
		final String action = intent.getAction();

		Objects.requireNonNull(action);
		if( action .equalsIgnoreCase( INTENT_ACTION_SELECT_FILE ) ) {
			currentAction = SELECT_FILE;
		}
		
		// Selection of hidden files
		showHiddenFilesAndDirs = intent .getBooleanExtra(showCannotReadParameter, true);
		
		// Get filename filter
		filterFileExtension = intent .getStringExtra(filterExtension);

	}



	

	private void returnDirectoryFinishActivity() {
		Intent retIntent = new Intent();
		retIntent .putExtra(returnDirectoryParameter, path .getAbsolutePath());
		setResult( RESULT_OK, retIntent );
		finish();
	}
	
	private void returnFileFinishActivity(String filePath) {
		Intent retIntent = new Intent();
		
		retIntent .putExtra(returnFileParameter, filePath);
		setResult( RESULT_OK, retIntent );
		finish();
	}
	/**
	 * Uses the start extra only when it names an existing directory. Otherwise it falls back to
	 * readable external storage, and after that to the filesystem root, so path is never null
	 * afterwards.
	 */
	private void setInitialDirectory( )
	{
        Intent intent = getIntent();
		String directoryPathStr = intent.getStringExtra(startDirectoryParameter);
		if (directoryPathStr != null && !directoryPathStr.isEmpty() ) {
			File tPath = new File(directoryPathStr);
			if(tPath.isDirectory()) {
				path = tPath;
			}
		}
		
		if( path == null ) {
			if( Environment .getExternalStorageDirectory() .isDirectory()
					&& Environment .getExternalStorageDirectory() .canRead() ) {
				path = Environment .getExternalStorageDirectory();
			}
			else {
				path = new File("/");
			}
		}
	}

	/**
	 * Must run before setContentView so that the theme applies to the inflated layout. Mode 0
	 * follows the system night setting, mode 1 forces dark, and any other stored value uses light.
	 */
	private void setThemValue(){
		SharedPreferences pref = getSharedPreferences("finish", Context.MODE_PRIVATE);
		int mode = pref.getInt("themevalue", 0);

		switch (mode) {
			case 0:
				int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
				switch (nightModeFlags) {
					case Configuration.UI_MODE_NIGHT_YES:


						iddark=true;

						setTheme(R.style.myAppThemedark);
						getWindow().setNavigationBarColor(Color.parseColor("#000000"));
						break;

					case Configuration.UI_MODE_NIGHT_NO:

						setTheme(R.style.myAppTheme);
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
						getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));

						break;

					// An undefined night mode is styled the same as light mode.
					case Configuration.UI_MODE_NIGHT_UNDEFINED:
						setTheme(R.style.myAppTheme);
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

						getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
						break;
				}
				break;
			case 1:

				iddark=true;

				setTheme(R.style.myAppThemedark);
				getWindow().setNavigationBarColor(Color.parseColor("#000000"));
				break;
			default:

				setTheme(R.style.myAppTheme);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				getWindow().setStatusBarColor(getColorByThemeAttr(this, R.attr.colorPrimary, Color.parseColor("#c6c6c6")));
				break;
		}

	}
	/**
	 * The order matters: path must exist before it is split and listed, and fileList must be
	 * filled before the adapter wraps it. initializeViews must already have found listView.
	 */
	private void setUpFileBrowser() {
		setInitialDirectory();
		parseDirectoryPath();
		loadFileList();
		createFileListAdapter();
		initializeFileListView();
		updateCurrentDirectoryTextView();
	}
	private void setupToolbar() {
		 toolbar = findViewById(R.id.toolbar);
		String title = getResources().getString(R.string.app_name);
		toolbar.setTitle(title);

		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null only because setSupportActionBar ran just above;
		// requireNonNull throws otherwise.
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Rebuilds the directory string from pathDirsList, falling back to "/" when the list is empty,
	 * and measures free space there. Zero free space on a non-writable directory is shown as the
	 * not-writable text, and the result is only printed.
	 */
	private void updateCurrentDirectoryTextView() {
		int i = 0;
		StringBuilder curDirString = new StringBuilder();
		while (i < pathDirsList.size()) {
			curDirString.append(pathDirsList.get(i)).append("/");
			i++;
		}
		if (pathDirsList.isEmpty()) {
			curDirString = new StringBuilder("/");
		}
		long freeSpace = getFreeSpace( curDirString.toString() );
		String formattedSpaceString = formatBytes(freeSpace);
		if( freeSpace == 0 ) {
			File directory = new File(curDirString.toString());
			if( !directory.canWrite() ) {
				formattedSpaceString = getResources() .getString(R.string.not_writable);
			}
		}
		System .out.println( "formattedSpaceString : "+formattedSpaceString );

	}
	/**
	 * Setup order: theme, then layout, toolbar and intent mode. Views come before the browser,
	 * because setUpFileBrowser needs listView and currentAction.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setThemValue();
		setContentView(R.layout.file_browser);
		setupToolbar();
		parseIntent();
		initializeViews();
		setUpFileBrowser();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.file_browser_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.menu_up) {
			loadDirectoryUp();
			loadFileList();
			adapter.notifyDataSetChanged();
			updateCurrentDirectoryTextView();
		} else if (item.getItemId() == R.id.menu_select && currentAction == SELECT_DIRECTORY) {
			returnDirectoryFinishActivity();
		}
		return super.onOptionsItemSelected(item);
	}
}
