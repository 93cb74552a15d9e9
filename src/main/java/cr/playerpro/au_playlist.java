/*
 * Shows a playlist screen of audio files found on external storage and in a /LocalDisk folder,
 * with buttons to view all, sdcard-only, phone-only or favourite tracks. A background thread scans
 * folders with listFiles and stores the paths through filelist_manager, then a UI-thread runnable
 * reads them back, merges them into all_fileList and fills the list view through getModel. The
 * static current_FileList, fList, boolFav, selItem and ch_btn are shared by the handlers: a long
 * click sets selItem before the context menu reads it, and boolFav decides whether rows index
 * fList or current_FileList. A tapped row hands its list to MusicPlayer.
 */
package cr.playerpro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cr.player.comp.Model;
import cr.player.comp.MyAdapter_audio;
import cr.player.comp.favManager;
import cr.player.comp.filelist_manager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the item-click listener of the list view, so onItemClick handles row taps.
 */
public class au_playlist extends Activity implements AdapterView.OnItemClickListener 
{
	/**
	 * The view references are static, so each new instance of the screen overwrites them in
	 * onCreate, and the runnables below reach them without going through an instance.
	 */
	static TextView tab_playlist;
	static TextView tab_browse;
	static Button btn_all;
	static Button btn_fav;
	static Button btn_phone;
	static Button btn_sdcard;
	static Button btn_refresh;
	/**
	 * Tells which filter button is highlighted: 'a' for all, 's' for sdcard, 'p' for phone, 'f'
	 * for favourites. Each button handler reads it to reset the old button's drawable, then stores
	 * its own letter.
	 */
	static char ch_btn = 'a';
	static ProgressBar loading;
	/**
	 * File lists produced by a scan; they are only written to the cache by saveList and are then
	 * replaced by the string lists read back from it.
	 */
	static List<File> sdcard_fileList_file;
	static List<File> local_fileList_file;
	/**
	 * Paths read back from filelist_manager.getList. all_fileList holds the sdcard paths followed
	 * by the local paths, and current_FileList is assigned one of these list objects rather than a
	 * copy, so row positions index it directly.
	 */
	static ArrayList<String> sdcard_fileList;
	static ArrayList<String> local_fileList;
	static ArrayList<String> all_fileList;
	static ArrayList<String> current_FileList;
	static Activity activity;
	static filelist_manager listManager;
	/**
	 * Whether each source has paths. After a load they are set from the sizes of the cached lists,
	 * so a mounted card with no audio counts as absent and its button only shows a toast.
	 */
	static boolean boolLocalDisc=false;
	static boolean boolSdcard=false;
	/**
	 * True while the favourites view is shown; row positions and selItem then index fList instead
	 * of current_FileList.
	 */
	static boolean boolFav=false;
	/**
	 * Row position of the last long click, stored before openContextMenu so that both menu
	 * callbacks can find the file.
	 */
	static int selItem;
	static favManager fManager=new favManager();
	/**
	 * Favourite paths whose files exist, in display order, rebuilt by getFavModel.
	 */
	static ArrayList<String> fList=new ArrayList<String>();
	  
	  ArrayAdapter<Model> adapter;
	  /**
	   * Backing rows for the adapter; getModel replaces this list and getFavModel appends to it.
	   */
	  List<Model> list = new ArrayList<Model>();
	  ListView listView;
	  
	  @Override
	  public void onCreateContextMenu(ContextMenu menu, View v,
	      ContextMenu.ContextMenuInfo menuInfo) 
	  {
		    super.onCreateContextMenu(menu, v, menuInfo);
		    menu.setHeaderTitle("Select action");
		    // In favourites mode every row is already a favourite, so only removal is offered;
		    // otherwise the stored favourites are read to see whether this path is among them.
		    if(boolFav==true)
		    	menu.add(0, v.getId(), 0, "Remove from favorites");
		    else
		    {
		    	if(fManager.readFav_au(getBaseContext()).contains(String.valueOf(current_FileList.get(selItem))))
		    		menu.add(0, v.getId(), 0, "Remove from favorites"); 
		    	else
		    		menu.add(0, v.getId(), 0, "Add to favorites");
		    }
	  }
	  
	  @Override
	  public boolean onContextItemSelected(MenuItem item) 
	  {
		  // The chosen action is told apart by the title given to the item in onCreateContextMenu.
		  if (item.getTitle() == "Add to favorites")
		  {
			  String fileName=String.valueOf(current_FileList.get(selItem));
			  fManager.writeFav_au(getBaseContext(), fileName);
		  }
		  else if (item.getTitle() == "Remove from favorites")
		  {
			  // In favourites mode selItem indexes fList, so the list is rebuilt with getFavModel
			  // after removal to keep rows and fList aligned.
			  if(boolFav==true)
			  {
				  	String fileName=String.valueOf(fList.get(selItem));
				  	fManager.removeFav_au(fileName, getBaseContext());
				  	
				    listView=(ListView) findViewById(R.id.listView_au_playlist);
					adapter.clear();
					adapter= new MyAdapter_audio(activity, getFavModel());
					listView.setAdapter(adapter);
			  }
			  else
			  {
				  	// Outside favourites mode the favourite is removed, but the visible list stays
				  	// unchanged because it shows every file of the chosen source.
				  	String fileName=String.valueOf(current_FileList.get(selItem));
				  	fManager.removeFav_au(fileName, getBaseContext());
			  }
		  }
		  return false;
	  }
	  
	  public void onBackPressed()
	  {
		  	// Back opens the main menu and closes this screen instead of only closing it.
		  	Intent MainMenu=new Intent(getBaseContext(), MainActivity.class);
		  	startActivity(MainMenu);
			finish();
			// If a scan is still running, shown by the visible loading bar, the whole process is
			// ended.
			if(loading.isShown())
			{
				System.exit(0);
			}
		  	overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
	  }
	
	  @Override
		public void onConfigurationChanged(Configuration newConfig)
	  {
	  	super.onConfigurationChanged(newConfig);
	  }
	  public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // The title bar has to be removed before setContentView, because Android rejects
	        // window features that are requested after the content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.au_playlist_layout);
	        
	        final Animation animAlpha=AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
	        tab_playlist=(TextView) findViewById(R.id.textView_tab_playlist);
	        tab_browse=(TextView) findViewById(R.id.textView_tab_browse);
	        btn_all=(Button) findViewById(R.id.button_au_all);
	        btn_fav=(Button) findViewById(R.id.button_au_fav);
	        btn_sdcard=(Button) findViewById(R.id.button_au_sdcard);
	        btn_phone=(Button) findViewById(R.id.button_au_phone);
	        btn_refresh=(Button) findViewById(R.id.btn_au_refresh);
	        listView=(ListView) findViewById(R.id.listView_au_playlist);
	        loading=(ProgressBar) findViewById(R.id.loading_playlist);
	        // Every new screen starts in the all view, with the loading bar shown until the first
	        // list arrives.
	        ch_btn='a';
	        listManager=new filelist_manager();
	        loading.setVisibility(View.VISIBLE);
	    	final Animation anim_fade = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
	    	final Animation anim_fade_in = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
	        tab_playlist.startAnimation(anim_fade);
	        tab_browse.startAnimation(anim_fade);
	        btn_all.startAnimation(anim_fade);
	        btn_fav.startAnimation(anim_fade);
	        btn_sdcard.startAnimation(anim_fade);
	        btn_phone.startAnimation(anim_fade);
	        loading.startAnimation(anim_fade);
	        listView.startAnimation(anim_fade);
	        // activity is kept so that the background runnables can pass a Context to
	        // filelist_manager and to the adapter.
	        activity=this;
	        sdcard_fileList_file=new ArrayList<File>();
	        local_fileList_file=new ArrayList<File>();
	        all_fileList=new ArrayList<String>();
	        current_FileList=new ArrayList<String>();
	        // boolFav is static and may still be true from an earlier instance, so it is reset
	        // here.
	        boolFav=false;

	        // First load: storage is scanned only when checkList reports no stored list, so later
	        // launches read the cached paths without walking the folders.
	        new Thread(new Runnable() 
	        {
				public void run() 
				{
					boolean bListLoaded=listManager.checkList(activity,"music");
					if(!bListLoaded)
					{
				    	au_playlist.this.runOnUiThread(new Runnable(){
							public void run() 
							{
								Toast.makeText(getBaseContext(), "Loading media files for first time", Toast.LENGTH_SHORT).show();
							}
						});
				    	sdcard_fileList_file=new ArrayList<File>();
				    	// External storage is scanned only when its state is MEDIA_MOUNTED;
				    	// otherwise no sdcard list is saved.
				    	boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						if(isSDPresent)
						{
					    	audioFileFilter ffilter=new audioFileFilter();
					    	File ffile= Environment.getExternalStorageDirectory();
					    	if(ffile.exists() || ffile.isDirectory())
					    	{
					    		 sdcard_fileList_file =listFiles(ffile, ffilter, true);
					    		 boolSdcard=true;
					    	}
					    	else
					    	{
					    		boolSdcard=false;
					    	}
						}
						else
						{
							boolSdcard=false;
						}
						if(boolSdcard)
						{
							listManager.saveList(sdcard_fileList_file, "sdcard", "music", activity);
						}
				    	audioFileFilter ffilter2=new audioFileFilter();
				    	// /LocalDisk is a fixed absolute path that is scanned the same way; its
				    	// list is saved under the local key.
				    	File ffile2= new File("/LocalDisk");
				    	if(ffile2.exists() || ffile2.isDirectory())
				    	{		
				    		local_fileList_file=new ArrayList<File>();
				    		local_fileList_file =listFiles(ffile2, ffilter2, true);
			    		 	boolLocalDisc=true;
				    	}
				    	else
				    	{
				    		boolLocalDisc=false;
				    	}
						if(boolLocalDisc)
						{
							listManager.saveList(local_fileList_file, "local", "music", activity);
						}
					}
			    	// Whether or not a scan ran, the result is shown on the UI thread, because
			    	// views may only be changed there.
			    	au_playlist.this.runOnUiThread(new Runnable(){
						public void run() 
						{
							// checkList is asked again; if nothing was stored, only the loading
							// bar is hidden and the list stays empty.
							if(listManager.checkList(activity,"music")==false)
							{
								Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
								loading.startAnimation(anim_fade_in);
								loading.setVisibility(View.GONE);
							}
							else
							{
								try
								{
									// adapter is still null on the very first load, so the
									// exception thrown by clear is swallowed.
									adapter.clear();
								}
								catch(Exception e)
								{
									
								}
								sdcard_fileList=filelist_manager.getList("sdcard", "music", activity);
								local_fileList=filelist_manager.getList("local", "music", activity);
								// The flags follow the stored lists, not the scan, so a start that
								// reads cached lists still enables the right buttons. For example,
								// 12 sdcard paths and 0 local paths leave boolSdcard true and
								// boolLocalDisc false.
								if(sdcard_fileList.size()==0)
								{
									boolSdcard=false;
								}
								else
								{
									boolSdcard=true;
								}
								if(local_fileList.size()==0)
								{
									boolLocalDisc=false;
								}
								else
								{
									boolLocalDisc=true;
								}
								// A fresh all_fileList is built, so sdcard [a,b] and local [c]
								// give [a,b,c]. current_FileList is pointed at it before getModel
								// turns it into rows.
								all_fileList=new ArrayList<String>();
								all_fileList.addAll(sdcard_fileList);
								all_fileList.addAll(local_fileList);
								current_FileList=all_fileList;
								adapter= new MyAdapter_audio(activity, getModel());
								listView.setAdapter(adapter);
								loading.startAnimation(anim_fade_in);
								loading.setVisibility(View.GONE);
							}
						}
					});
				}
	        }).start();
	        
	    	listView.setOnItemClickListener(au_playlist.this);
        	registerForContextMenu(listView);
        	// Refresh always rescans, unlike the first load. While the loading bar is visible it
        	// only shows a toast, so a second scan is not started over a running one.
        	btn_refresh.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
					if(loading.isShown()==false)
					{
						loading.setVisibility(View.VISIBLE);
				        sdcard_fileList_file=new ArrayList<File>();
				        local_fileList_file=new ArrayList<File>();
				        all_fileList=new ArrayList<String>();
				        current_FileList=new ArrayList<String>();
						// current_FileList has just been emptied, so this adapter shows no rows
						// while the scan runs.
						adapter= new MyAdapter_audio(activity, getModel());
						listView.setAdapter(adapter);
						boolFav=false;
				        new Thread(new Runnable() 
				        {
							public void run() 
							{
								au_playlist.this.runOnUiThread(new Runnable(){
									public void run() 
									{
										Toast.makeText(getBaseContext(), "Loading media files...", Toast.LENGTH_SHORT).show();
									}
								});
						    	// The same scan as the first load, except that a missing source
						    	// also has its cached list cleared.
						    	sdcard_fileList_file=new ArrayList<File>();
						    	boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
								if(isSDPresent)
								{
							    	audioFileFilter ffilter=new audioFileFilter();
							    	File ffile= Environment.getExternalStorageDirectory();
							    	if(ffile.exists() || ffile.isDirectory())
							    	{
							    		 sdcard_fileList_file =listFiles(ffile, ffilter, true);
							    		 boolSdcard=true;
							    	}
							    	else
							    	{
							    		boolSdcard=false;
							    	}
								}
								else
								{
									boolSdcard=false;
								}
								if(boolSdcard)
								{
									listManager.saveList(sdcard_fileList_file, "sdcard", "music", activity);
								}
								else
								{
									// A storage that is gone keeps no list, as after a first scan without it.
									listManager.clearList("sdcard", "music", activity);
								}
						    	audioFileFilter ffilter2=new audioFileFilter();
						    	File ffile2= new File("/LocalDisk");
						    	if(ffile2.exists() || ffile2.isDirectory())
						    	{		
						    		local_fileList_file=new ArrayList<File>();
						    		local_fileList_file =listFiles(ffile2, ffilter2, true);
					    		 	boolLocalDisc=true;
						    	}
						    	else
						    	{
						    		boolLocalDisc=false;
						    	}
								if(boolLocalDisc)
								{
									listManager.saveList(local_fileList_file, "local", "music", activity);
								}
								else
								{
									listManager.clearList("local", "music", activity);
								}
								// Shows the new lists exactly as the first load does, including
								// the flags taken from the stored list sizes.
								au_playlist.this.runOnUiThread(new Runnable(){
									public void run() 
									{
										if(listManager.checkList(activity,"music")==false)
										{
											Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
											loading.startAnimation(anim_fade_in);
											loading.setVisibility(View.GONE);
										}
										else
										{
											try
											{
												adapter.clear();
											}
											catch(Exception e)
											{
												
											}
											sdcard_fileList=filelist_manager.getList("sdcard", "music", activity);
											local_fileList=filelist_manager.getList("local", "music", activity);
											if(sdcard_fileList.size()==0)
											{
												boolSdcard=false;
											}
											else
											{
												boolSdcard=true;
											}
											if(local_fileList.size()==0)
											{
												boolLocalDisc=false;
											}
											else
											{
												boolLocalDisc=true;
											}
											all_fileList=new ArrayList<String>();
											all_fileList.addAll(sdcard_fileList);
											all_fileList.addAll(local_fileList);
											current_FileList=all_fileList;
											adapter= new MyAdapter_audio(activity, getModel());
											listView.setAdapter(adapter);
											loading.startAnimation(anim_fade_in);
											loading.setVisibility(View.GONE);
										}
									}
								});
							}
				        }).start();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Please wait...", Toast.LENGTH_SHORT).show();
					}
				}
        	});

			// Opening the browse screen finishes this one; a scan that is still running ends the
			// process, as in onBackPressed.
			tab_browse.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
			    	Intent browse_intent=new Intent(getBaseContext(), au_browse.class);
			    	startActivity(browse_intent);
			    	au_playlist.this.finish();
					if(loading.isShown())
					{
						System.exit(0);
					}
			    	overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
				}
			});
	    	// Does nothing but show a toast while loading, or when neither source has any paths.
	    	btn_all.setOnClickListener(new View.OnClickListener() 
	    	{
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
					if(loading.isShown())
					{
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(boolLocalDisc==false && boolSdcard==false)
						{
							Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
						}
						else
						{
							// Only the previously highlighted button is reset. From 's',
							// btn_sdcard gets list_sdcard1 and btn_all gets list_all2; pressing
							// the button that is already chosen matches no case and only reloads
							// the list.
							switch(ch_btn)
							{
								case 's':
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);
									btn_all.setBackgroundResource(R.drawable.list_all2);
									break;
								case 'p':
									btn_phone.setBackgroundResource(R.drawable.list_phone1);
									btn_all.setBackgroundResource(R.drawable.list_all2);
									break;
								case 'f':
									btn_fav.setBackgroundResource(R.drawable.list_fav1);
									btn_all.setBackgroundResource(R.drawable.list_all2);
									break;
								default:
							}
							ch_btn='a';
							listView=(ListView) findViewById(R.id.listView_au_playlist);
							// The old adapter is emptied and the loading bar is shown before the
							// list is rebuilt.
							adapter.clear();
							listView.setAdapter(adapter);
							loading.setVisibility(View.VISIBLE);
							loading.startAnimation(anim_fade);
					        // The thread only posts back to the UI thread, so the rebuild runs in
					        // a later UI pass, after this click has returned and the bar has been
					        // drawn.
					        new Thread(new Runnable() 
					        {
								public void run() 
								{
									au_playlist.this.runOnUiThread(new Runnable(){
										public void run() 
										{
											// current_FileList becomes the same object as
											// all_fileList, and boolFav is cleared so that taps
											// index that list again.
											current_FileList=all_fileList;
											listView=(ListView) findViewById(R.id.listView_au_playlist);
											adapter.clear();
											adapter= new MyAdapter_audio(activity, getModel());
											listView.setAdapter(adapter);
											boolFav=false;
											loading.startAnimation(anim_fade_in);
											loading.setVisibility(View.GONE);
										}
									});
								}
					        }).start();
						}
					}
				}
			});
	    	btn_phone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
					// Unlike All and Favourites, the source check comes before the loading check
					// here, so a missing local list is reported even while a load is running.
					if(boolLocalDisc==false)
					{
						Toast.makeText(getBaseContext(), "There aren't Local folder in phone", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(loading.isShown())
						{
							Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
						}
						else
						{
							switch(ch_btn)
							{
								case 's':
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);
									btn_phone.setBackgroundResource(R.drawable.list_phone2);
									break;
								case 'a':
									btn_all.setBackgroundResource(R.drawable.list_all1);
									btn_phone.setBackgroundResource(R.drawable.list_phone2);
									break;
								case 'f':
									btn_fav.setBackgroundResource(R.drawable.list_fav1);
									btn_phone.setBackgroundResource(R.drawable.list_phone2);
									break;
								default:
							}
							ch_btn='p';
							listView=(ListView) findViewById(R.id.listView_au_playlist);
							adapter.clear();
							listView.setAdapter(adapter);
							loading.setVisibility(View.VISIBLE);
							loading.startAnimation(anim_fade);
					        new Thread(new Runnable() 
					        {
								public void run() 
								{
									au_playlist.this.runOnUiThread(new Runnable(){
										public void run() 
										{
											// local_fileList holds the local paths read from the
											// cache at the last load or refresh.
											current_FileList=local_fileList;
											listView=(ListView) findViewById(R.id.listView_au_playlist);
											adapter.clear();
											adapter= new MyAdapter_audio(activity, getModel());
											listView.setAdapter(adapter);
											boolFav=false;
											loading.startAnimation(anim_fade_in);
											loading.setVisibility(View.GONE);
										}
									});
								}
					        }).start();
						}
					}
				}
			});
	    	btn_sdcard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
					// The sdcard flag comes from the cached list size, so this toast also appears
					// for a mounted card with no audio files.
					if(boolSdcard==false)
					{
						Toast.makeText(getBaseContext(), "Please insert sdcard", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(loading.isShown())
						{
							Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
						}
						else
						{
							switch(ch_btn)
							{
								case 'a':
									btn_all.setBackgroundResource(R.drawable.list_all1);
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
									break;
								case 'p':
									btn_phone.setBackgroundResource(R.drawable.list_phone1);
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
									break;
								case 'f':
									btn_fav.setBackgroundResource(R.drawable.list_fav1);
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard2);
									break;
								default:
							}
							ch_btn='s';
							listView=(ListView) findViewById(R.id.listView_au_playlist);
							adapter.clear();
							listView.setAdapter(adapter);
							loading.setVisibility(View.VISIBLE);
							loading.startAnimation(anim_fade);
					        new Thread(new Runnable() 
					        {
								public void run() 
								{
									au_playlist.this.runOnUiThread(new Runnable(){
										public void run() 
										{
											// sdcard_fileList holds the sdcard paths read from the
											// cache at the last load or refresh.
											current_FileList=sdcard_fileList;
											listView=(ListView) findViewById(R.id.listView_au_playlist);
											adapter.clear();
											adapter= new MyAdapter_audio(activity, getModel());
											listView.setAdapter(adapter);
											boolFav=false;
											loading.startAnimation(anim_fade_in);
											loading.setVisibility(View.GONE);
										}
									});
								}
					        }).start();
						}
					}
				}
			});
	    	// The favourites view is built directly on the UI thread, with no loading bar and no
	    	// worker thread, from the stored favourites whose files still exist.
	    	btn_fav.setOnClickListener(new View.OnClickListener() 
	    	{
				public void onClick(View v) 
				{
					v.startAnimation(animAlpha);
					if(loading.isShown())
					{
						Toast.makeText(getBaseContext(), "Please wait..", Toast.LENGTH_SHORT).show();
					}
					else
					{
						if(boolLocalDisc==false && boolSdcard==false)
						{
							Toast.makeText(getBaseContext(), "There aren't any storage on this device..", Toast.LENGTH_SHORT).show();
						}
						else
						{
							switch(ch_btn)
							{
								case 'a':
									btn_all.setBackgroundResource(R.drawable.list_all1);
									btn_fav.setBackgroundResource(R.drawable.list_fav2);
									break;
								case 'p':
									btn_phone.setBackgroundResource(R.drawable.list_phone1);
									btn_fav.setBackgroundResource(R.drawable.list_fav2);
									break;
								case 's':
									btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);
									btn_fav.setBackgroundResource(R.drawable.list_fav2);
									break;
								default:
							}
							ch_btn='f';
							listView=(ListView) findViewById(R.id.listView_au_playlist);
							adapter.clear();
							listView.setAdapter(adapter);
							listView=(ListView) findViewById(R.id.listView_au_playlist);
							adapter.clear();
							adapter= new MyAdapter_audio(activity, getFavModel());
							listView.setAdapter(adapter);
							// boolFav is set only after getFavModel has refilled fList, because the
							// click and menu handlers choose fList as soon as this flag is true.
							boolFav=true;
						}
					}
				}
	    	});
	        // A long click stores the row position in selItem and opens the menu registered for
	        // the list. Returning true marks the long click as handled, so it is not also
	        // delivered as a tap.
	        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id)
				{
					selItem=pos;
					openContextMenu(av);
					return true;
				}
	        });
	    }
	  
	    /**
	     * Takes the tapped path from fList in favourites mode or from current_FileList otherwise.
	     * It checks that this path and every path in the same list still exist, then starts
	     * MusicPlayer with the path as audiofilename and closes this screen.
	     */
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	    {
	    	String filename;
	    	ArrayList<String> playlist = current_FileList;
	    	if(boolFav==true)
	    	{
	    		// In favourites mode fList is already passed to the player here, before the
	    		// existence checks run.
	    		MusicPlayer.setPlaylist(fList);
	    		playlist = fList;
	    		filename = String.valueOf(fList.get(position));
	    	}
	    	else
	    	{
	        	filename = String.valueOf(current_FileList.get(position));
	    	}
        	File file=new File(filename);
        	// Example: with list [a,b,c] and b deleted, tapping a passes this check, but the loop
        	// sets b to false, so two toasts ask for a refresh instead of playback.
        	if(file.exists())
        	{
        		boolean b = true;
        		// Every path of the shown list (fList in favourites mode) must still exist before
        		// playback starts; one missing file blocks playback and asks for a refresh.
        		for(int i = 0; i != playlist.size(); i++)
        		{
            		File file2=new File(playlist.get(i));
            		if(file2.exists()==false)
            		{
            			b = false;
            		}
        		}
            	if(b)
            	{
    	    		// The player receives the list that the row came from.
    	    		MusicPlayer.setPlaylist(playlist);
            		MusicPlayer.notFromExplorer();
        			Intent intent = new Intent(this,MusicPlayer.class);
        			intent.putExtra("audiofilename", filename);
        			startActivity(intent) ;
        			finish();
        		    overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
            	}
            	else
            	{
            		Toast.makeText(getBaseContext(), "Some files are removed, moved, or renamed", Toast.LENGTH_SHORT).show();
            		Toast.makeText(getBaseContext(), "Please refresh list", Toast.LENGTH_LONG).show();
            	}
        	}
        	else
        	{
        		Toast.makeText(getBaseContext(), "File didn't exist. File is removed, moved, or renamed", Toast.LENGTH_SHORT).show();
        		Toast.makeText(getBaseContext(), "Please refresh list", Toast.LENGTH_LONG).show();
        	}
	    }

		/**
		 * Replaces the list field with one Model per path of current_FileList, in order, so row i
		 * shows current_FileList.get(i); an empty list gives an adapter with no rows.
		 */
		private List<Model> getModel() 
		{
		    list = new ArrayList<Model>();
		    for(int i=0;i!=current_FileList.size();i++)
		    {
		    	list.add(new Model(String.valueOf(current_FileList.get(i))));
		    }
		    return list;
		}
	  
		private List<Model> getFavModel() 
		{
			// The rows are appended to the existing field list, which therefore still holds
			// whatever getModel last put there.
			ArrayList<String> tmpFlist=fManager.readFav_au(getBaseContext());
			File file2;
			// fList is rebuilt from scratch and only gets favourites whose file still exists, so a
			// deleted favourite disappears from the view but stays in the stored favourites.
			fList=new ArrayList<String>();
			for(int i=0;i!=tmpFlist.size();i++)
			{
		    	file2=new File(String.valueOf(tmpFlist.get(i)));
				if(file2.exists())
				{
					fList.add(tmpFlist.get(i));
					list.add(new Model(String.valueOf(tmpFlist.get(i))));
				}
			}
			return list;
		}
		
		/**
		 * Walks rootDir and returns the files the filter accepts, then (if recursive) descends
		 * into every readable subdirectory. A missing path, a plain file or a folder that can't be
		 * listed gives an empty list, never null. Files come before subfolder contents, so a root
		 * with a.mp3 and sub/b.mp3 yields [a.mp3, sub/b.mp3].
		 */
		public static List<File> listFiles(File rootDir, audioFileFilter filter, boolean recursive) 
		{
		    List<File> result = new ArrayList<File>();    
		    if ((!rootDir.exists())||(!rootDir.isDirectory()))
		    {
		        return result;
		    }
		    // listFiles returns null when the directory cannot be read; that counts as an empty
		    // folder.
		    File[] files = rootDir.listFiles(filter);
		    if (files == null)
		    {
		        files = new File[0];
		    }
		    for (File f : files) 
		    {
		        // contains stops a path from being added twice to the matches of this folder.
		        if (!result.contains(f)) 
		        {
		            result.add(f);
		        }
		    }
		    if (recursive) 
		    {
		        // A second pass lists only subdirectories, and canRead skips the ones that can't
		        // be read before the recursion.
		        files = rootDir.listFiles(new DirFilter());
		        if (files == null)
		        {
		            files = new File[0];
		        }
		        for (File f : files)
		        {
		            if (f.canRead()) 
		            {
		                // Each recursive call returns its own list, which is appended after the
		                // files of this folder.
		                result.addAll(listFiles(f, filter, recursive));
		            }
		        }
		    }
		    return result;
		}

		/**
		 * Matches by lower-cased name suffix against a fixed set of audio extensions, so Song.MP3
		 * and track.Flac both pass and notes.txt does not.
		 */
		public static class audioFileFilter implements FileFilter 
		{
		    public boolean accept(File pathname) 
		    {
		        return pathname.getName().toLowerCase().endsWith(".mp3") 
		        || pathname.getName().toLowerCase().endsWith(".wma") 
		        || pathname.getName().toLowerCase().endsWith(".ogg") 
		        || pathname.getName().toLowerCase().endsWith(".mp2") 
		        || pathname.getName().toLowerCase().endsWith(".flac") 
		        || pathname.getName().toLowerCase().endsWith(".aac") 
		        || pathname.getName().toLowerCase().endsWith(".ac3") 
		        || pathname.getName().toLowerCase().endsWith(".amr") 
		        || pathname.getName().toLowerCase().endsWith(".pcm") 
		        || pathname.getName().toLowerCase().endsWith(".wav") 
		        || pathname.getName().toLowerCase().endsWith(".au") 
		        || pathname.getName().toLowerCase().endsWith(".aiff") 
		        || pathname.getName().toLowerCase().endsWith(".3g2") 
		        || pathname.getName().toLowerCase().endsWith(".m4a");
		    }
	}
	  	/**
	  	 * Keeps only directories; listFiles uses it to find the subfolders to descend into.
	  	 */
	  	public static class DirFilter implements FileFilter 
	  	{
		    public boolean accept(File pathname)
		    {
		        return pathname.isDirectory();
		    }
		}
}
