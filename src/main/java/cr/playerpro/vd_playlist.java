/*
 * Lists video files for playback and lets the user switch between all files, favorites, external
 * storage and the local disk. On creation a background thread calls listManager.checkList; when it
 * reports false, the thread scans external storage and /LocalDisk with listFiles and
 * videoFileFilter and saves each root's result with saveList. A UI-thread step then reads the
 * saved lists back with getList, joins them into all_fileList and builds the adapter from
 * current_FileList through getModel. The tab buttons point current_FileList at another list and
 * rebuild the adapter, while the favorites tab uses getFavModel and fList and sets boolFav. A long
 * press stores selItem and then opens the context menu, which adds or removes favorites through
 * fManager.
 */
package cr.playerpro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cr.player.comp.Model;
import cr.player.comp.MyAdapter;
import cr.player.comp.favManager;
import cr.player.comp.filelist_manager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own item-click listener, and most state is kept in static fields so that the
 * scan threads, the anonymous handlers and the static listFiles can all reach it.
 */
public class vd_playlist extends Activity implements OnItemClickListener {
	static TextView tab_playlist, tab_browse;
	static Button btn_all, btn_fav, btn_sdcard, btn_phone,btn_refresh;
	/**
	 * The spinner's visibility doubles as the busy flag: refresh, the tab buttons, back and browse
	 * all check loading.isShown() before acting.
	 */
	static ProgressBar loading;
	// 'a' for all
	// 'f' for fav
	// 's' for sdcard
	// 'p' for phone
	static char ch_btn = 'a';
	/**
	 * Both flags are first set by the scan, then recomputed from the sizes of the saved lists;
	 * they gate the phone and sdcard tabs, and when both are false the All and Favorites tabs
	 * refuse to open.
	 */
	static boolean boolLocalDisc = false;
	static boolean boolSdcard = false;
	ListView listView;
	/**
	 * True only while the favorites tab is shown; it decides whether a row position indexes fList
	 * or current_FileList in onItemClick and the context menu.
	 */
	static boolean boolFav = false;
	static filelist_manager listManager;
	static favManager fManager = new favManager();
	/**
	 * Paths of favorites whose files existed when getFavModel last ran, in the same order as the
	 * favorite rows built with them.
	 */
	static ArrayList<String> fList = new ArrayList<String>();
	/**
	 * current_FileList is assigned by reference to all_fileList, local_fileList or
	 * sdcard_fileList, so it holds whichever list the non-favorite rows were built from.
	 */
	static List<String> local_fileList, sdcard_fileList, all_fileList,current_FileList;
	ArrayAdapter<Model> adapter;
	static Activity activity;
	/**
	 * Row position of the last long press, stored before openContextMenu so that both menu
	 * callbacks index the same entry.
	 */
	static int selItem;
	 /**
	  * Raw scan results per root, handed to listManager.saveList; the UI reads the saved string
	  * lists, not these.
	  */
	 static List<File> local_fileList_file;
	 static List<File> sdcard_fileList_file;
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Select action"); /* Set Title for Context Menu */
		// In the favorites view every row is already a favorite, so only removal is offered.
		// Otherwise the stored favorites are read and checked for the selected path: if
		// current_FileList.get(2) is among them and selItem is 2, the menu shows "Remove from
		// favorites".
		if (boolFav) {
			menu.add(0, v.getId(), 0, "Remove from favorites");
		} else {
			ArrayList<String> st = fManager.readFav_vd(getBaseContext());
			if (st.contains(String.valueOf(current_FileList.get(selItem)))) {
				menu.add(0, v.getId(), 0, "Remove from favorites");
			} else {
				menu.add(0, v.getId(), 0, "Add to favorites");
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		// The branch is chosen by the item's title, which must be one of the strings added in
		// onCreateContextMenu.
		if (item.getTitle() == "Add to favorites") {
			String fileName = String.valueOf(current_FileList.get(selItem));
			fManager.writeFav_vd(getBaseContext(), fileName);
		} else if (item.getTitle() == "Remove from favorites") {
			// In the favorites view the adapter is rebuilt from getFavModel, so the removed row
			// disappears and fList is re-read in step with the rows. In other views the row list
			// does not change, because those rows do not depend on favorite status.
			if (boolFav) {
				String fileName = String.valueOf(fList.get(selItem));
				fManager.removeFav_vd(fileName, getBaseContext());
				listView = (ListView) findViewById(R.id.listView_vd_playlist);
				adapter.clear();
				adapter = new MyAdapter(activity, getFavModel());
				listView.setAdapter(adapter);
			} else {
				String fileName = String.valueOf(current_FileList.get(selItem));
				fManager.removeFav_vd(fileName, getBaseContext());
			}
		}
		// Returning false lets normal context-menu processing continue, as the Activity contract
		// allows.
		return false;
	}
	public void onBackPressed() {
        // Back goes to MainActivity and finishes this activity rather than returning to whatever
        // was below it.
        Intent MainMenu = new Intent(getBaseContext(),MainActivity.class);
        startActivity(MainMenu);
        finish();
        // While the spinner shows, System.exit ends the whole process, which also stops the
        // scanning thread.
        if(loading.isShown()){
            System.exit(0);
        }
		// Called right after startActivity and finish, so the custom pair of animations applies to
		// this switch.
		overridePendingTransition(R.anim.activity_incoming, R.anim.activity_outgoing);
        return;
      }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    /**
     * The lazy prefix skips everything up to the last run of characters that are neither slash nor
     * backslash and end the string: "/mnt/sdcard/a/clip.mp4" gives "clip.mp4". A name ending in a
     * separator has no such run, so the empty string is returned.
     */
    private static String extractFileName(String fullName){
        Pattern p = Pattern.compile(".*?([^\\\\/]+)$");
        Matcher m = p.matcher(fullName);
        return m.find() ? m.group(1) : "";
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vd_playlist_layout);
		final Animation animAlpha = AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		tab_playlist = (TextView) findViewById(R.id.textView_tab_playlist);
		tab_browse = (TextView) findViewById(R.id.textView_tab_browse);
		btn_all = (Button) findViewById(R.id.button_vd_all);
		btn_fav = (Button) findViewById(R.id.button_vd_fav);
		btn_sdcard = (Button) findViewById(R.id.button_vd_sdcard);
		btn_phone = (Button) findViewById(R.id.button_vd_phone);
		btn_refresh=(Button) findViewById(R.id.btn_vd_refresh);
		listView = (ListView) findViewById(R.id.listView_vd_playlist);
		loading = (ProgressBar) findViewById(R.id.loading_playlist);
		// Static fields outlive earlier instances of this activity, so the selection and boolFav
		// are reset here for each creation.
		ch_btn = 'a';
		listManager = new filelist_manager();
		// The spinner starts visible, so every tab answers "Please wait.." until the load step
		// hides it.
		loading.setVisibility(View.VISIBLE);
		Animation anim_fade =AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        Animation anim_fade_in =AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        tab_playlist.startAnimation(anim_fade);
		tab_browse.startAnimation(anim_fade);
		btn_all.startAnimation(anim_fade);
		btn_fav.startAnimation(anim_fade);
		btn_sdcard.startAnimation(anim_fade);
		btn_phone.startAnimation(anim_fade);
		loading.startAnimation(anim_fade);
		listView.startAnimation(anim_fade);
		// A static reference to this instance is used by the worker threads, the adapters and
		// listManager calls.
		activity = this;
		sdcard_fileList_file=new ArrayList<File>();
        local_fileList_file = new ArrayList<File>();
		all_fileList = new ArrayList<String>();
		current_FileList=new ArrayList<String>();
		boolFav = false;
        // The scan runs only when checkList reports false; otherwise the thread goes straight to
        // the UI step that reads the saved lists.
        Thread loadMediafile= new Thread(new Runnable() {
			public void run() {
				boolean bListLoaded = listManager.checkList(activity, "video");
				if (!bListLoaded) {	
					// Toasts must be shown from the UI thread, so the message is posted back from
					// this worker.
					runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getBaseContext(),"Loading media files for first time",Toast.LENGTH_SHORT).show();
                        }
                    });

								sdcard_fileList_file = new ArrayList<File>();
								// External storage counts only when its state equals
								// MEDIA_MOUNTED; any other state, such as read-only or removed,
								// leaves boolSdcard false.
								boolean isSDPresent = android.os.Environment
										.getExternalStorageState().equals(
												android.os.Environment.MEDIA_MOUNTED);

								if (isSDPresent) {


                                    videoFileFilter ffilter=new videoFileFilter();
                                    File ffile = android.os.Environment
                                            .getExternalStorageDirectory();
                                    // listFiles checks the root again and returns an empty list
                                    // for anything that is not a directory, so boolSdcard can be
                                    // true here with nothing found; the UI step recomputes it from
                                    // the saved list sizes.
                                    if (ffile.exists() || ffile.isDirectory()) {
											sdcard_fileList_file= listFiles(ffile, ffilter, true);
											boolSdcard=true;
                                    } else {
                                        boolSdcard = false;
                                    }
                                } else {
                                    boolSdcard = false;
								}
								// On first load a root that is not found is only skipped; unlike
								// refresh, no list is cleared.
								if (boolSdcard) {

                                    listManager.saveList(sdcard_fileList_file,
											"sdcard", "video", activity);
								}
                                videoFileFilter ffilter=new videoFileFilter();


                                // The phone's local storage is looked for only at the fixed path
                                // /LocalDisk.
                                File ffile = new File("/LocalDisk");
								//check if the local disk exist or not
								if (ffile.exists() || ffile.isDirectory()) {
											local_fileList_file = new ArrayList<File>();
											local_fileList_file = listFiles(ffile, ffilter, true);
											boolLocalDisc = true;

                                } else {
                                    boolLocalDisc = false;
								}
								if (boolLocalDisc) {

                                    listManager.saveList(local_fileList_file,
											"local", "video", activity);
								}

				}

			// The UI step calls checkList again after the scan, so a device where neither root
			// produced a saved list ends with the "There aren't any storage" toast and a hidden
			// spinner.
			runOnUiThread(new Runnable() {
				public void run() {
					if (!listManager.checkList(activity, "video")) {
						Toast.makeText(
								getBaseContext(),
								"There aren't any storage on this device..",
								Toast.LENGTH_SHORT).show();
						loading.startAnimation(anim_fade_in);
						loading.setVisibility(View.GONE);
					} else {
						// On first creation adapter is still null, so clear throws and the empty
						// catch lets the step go on.
						try {adapter.clear();}catch (Exception e){

						}
						sdcard_fileList = filelist_manager.getList("sdcard",
								"video", activity);
						local_fileList = filelist_manager
								.getList("local", "video", activity);

						// Flags follow the saved lists: with 3 sdcard paths and 0 local ones,
						// boolSdcard becomes true and boolLocalDisc false, and the phone tab then
						// reports that there is no local folder.
						if (sdcard_fileList.size() == 0) {
							boolSdcard = false;
						} else {
							boolSdcard = true;
						}
						if (local_fileList.size() == 0) {
							boolLocalDisc = false;
						} else {
							boolLocalDisc = true;
						}
						// Sdcard paths come first and local ones after, so in the All view row 0
						// is the first sdcard path whenever that list is not empty.
						all_fileList = new ArrayList<String>();
						all_fileList.addAll(sdcard_fileList);
						all_fileList.addAll(local_fileList);
						current_FileList=all_fileList;
						// getModel reads current_FileList, so the list must be assigned before the
						// adapter is built.
						adapter = new MyAdapter(activity, getModel());
						listView.setAdapter(adapter);
						loading.startAnimation(anim_fade_in);
						loading.setVisibility(View.GONE);
					}
				}
			});
			}
		});
        loadMediafile.start();
		listView.setOnItemClickListener(this);
		// Registering the list makes openContextMenu in the long-click handler build its menu
		// through onCreateContextMenu.
		registerForContextMenu(listView);

        // Refresh runs only when no load is in progress; it empties the list, then scans both
        // roots again regardless of checkList.
        btn_refresh.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animAlpha);
                if(!loading.isShown()){
                    loading.setVisibility(View.VISIBLE);

                    sdcard_fileList_file = new ArrayList<File>();
                    local_fileList_file = new ArrayList<File>();
                    all_fileList = new ArrayList<String>();
                    current_FileList=new ArrayList<String>();
                    // With current_FileList just emptied, getModel returns no rows, so the list
                    // shows nothing while the rescan runs.
                    adapter = new MyAdapter(activity, getModel());
                    listView.setAdapter(adapter);
                    // Leaving favorites mode here means clicks during and after the rescan index
                    // current_FileList.
                    boolFav = false;


                    // The rescan repeats the first-load steps, saving each root's result before
                    // the UI reads the saved lists back. A root that is gone keeps no list, as after
                    // a first scan without it.
                    Thread loadMediafile= new Thread(new Runnable() {
                        public void run() {

							runOnUiThread(new Runnable() {
								public void run() {

                            Toast.makeText(getBaseContext(),"Loading media files...",Toast.LENGTH_SHORT).show();

								}
							});
                            sdcard_fileList_file = new ArrayList<File>();
                            boolean isSDPresent = android.os.Environment
                                    .getExternalStorageState().equals(
                                            android.os.Environment.MEDIA_MOUNTED);

                            if (isSDPresent) {

                                videoFileFilter ffilter = new videoFileFilter();

                                File ffile = android.os.Environment
                                        .getExternalStorageDirectory();
                                if (ffile.exists() || ffile.isDirectory()) {
                                    sdcard_fileList_file = listFiles(ffile, ffilter, true);
                                    boolSdcard=true;
                                }else{boolSdcard=false;}
                            }else{boolSdcard=false;}


                            if (boolSdcard) {
								listManager.saveList(sdcard_fileList_file, "sdcard","video", activity);
                            } else {
                                listManager.clearList("sdcard", "video", activity);
                            }
							videoFileFilter ffilter=new videoFileFilter();
                            File ffile = new File("/LocalDisk");
                            if (ffile.exists() || ffile.isDirectory()) {
                                local_fileList_file = new ArrayList<File>();
                                local_fileList_file = listFiles(ffile, ffilter, true);
                                boolLocalDisc=true;
                            }else{boolLocalDisc=false;}

							if (boolLocalDisc) {
                                listManager.saveList(local_fileList_file, "local", "video", activity);
                            } else {
                                listManager.clearList("local", "video", activity);
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // From here on the refresh path repeats the first-load UI
                                    // step: it reads the saved lists back, recomputes both flags
                                    // and shows the All list.
                                    if (!listManager.checkList(activity, "video")) {
                                        Toast.makeText(getBaseContext(),"There aren't any storage on this device..",Toast.LENGTH_SHORT).show();
                                        loading.startAnimation(anim_fade_in);
                                        loading.setVisibility(View.GONE);
                                    } else {
                                        try { adapter.clear(); } catch (Exception e) {}

                                        sdcard_fileList = filelist_manager.getList("sdcard", "video", activity);
                                        local_fileList = filelist_manager.getList("local", "video", activity);

                                        if (sdcard_fileList.size() == 0) {
                                            boolSdcard = false;
                                        } else {
                                            boolSdcard = true;
                                        }
                                        if (local_fileList.size() == 0) {
                                            boolLocalDisc = false;
                                        } else {
                                            boolLocalDisc = true;
                                        }
                                        all_fileList = new ArrayList<String>();
                                        all_fileList.addAll(sdcard_fileList);
                                        all_fileList.addAll(local_fileList);
                                        current_FileList = all_fileList;
                                        adapter = new MyAdapter(activity, getModel());
                                        listView.setAdapter(adapter);
                                        loading.startAnimation(anim_fade_in);
                                        loading.setVisibility(View.GONE);

                                    }
                                }
                            });
                        }
                    });
                    loadMediafile.start();
                } else{ Toast.makeText(getBaseContext(), "Please wait...", Toast.LENGTH_SHORT)
                        .show();}
            }
        });

		// Switching to the browser finishes this activity; if a scan is running, boolStopReading
		// is set first, and the process is then ended with System.exit.
		tab_browse.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// listFiles checks this flag at each return, so the next call to finish returns an
				// empty list and clears the flag.
				if(loading.isShown()) boolStopReading=true;
                Intent browse_intent = new Intent(getBaseContext(),
						vd_browse.class);
				startActivity(browse_intent);
				finish();
				if(loading.isShown()){
                    System.exit(0);
                }
				overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);
			}
		});
		// Each tab handler swaps backgrounds: the tab named by ch_btn gets its "1" drawable and
		// the clicked tab gets its "2" drawable. The switch has no case for the clicked tab
		// itself, so clicking the current tab again leaves both backgrounds as they are.
		btn_all.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(animAlpha);

				if (loading.isShown()) {
					Toast.makeText(getBaseContext(), "Please wait..",
							Toast.LENGTH_SHORT).show();
				} else {
					if(!boolLocalDisc&&!boolSdcard){
						Toast.makeText(getBaseContext(), "There aren't any storage on this device..",Toast.LENGTH_SHORT).show();
					}else{
					switch (ch_btn) {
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
					}
					ch_btn = 'a';
					listView = (ListView) findViewById(R.id.listView_vd_playlist);
					// Clearing the adapter and showing the spinner empties the screen first; the
					// thread below only posts the rebuild back to the UI thread, so the new rows
					// appear on a later pass of the main loop.
					adapter.clear();
					listView.setAdapter(adapter);
					loading.setVisibility(View.VISIBLE);
					loading.startAnimation(anim_fade);
					Thread all = new Thread(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									// The All view shows the joined list built by the last load or
									// refresh; it is not rebuilt from the saved lists here.
									current_FileList=all_fileList;
									listView = (ListView) findViewById(R.id.listView_vd_playlist);
									adapter.clear();
									adapter = new MyAdapter(activity,
											getModel());
									listView.setAdapter(adapter);
									boolFav = false;
									loading.startAnimation(anim_fade_in);
									loading.setVisibility(View.GONE);
								}
							});
						}
					});
					all.start();
                }
				}
			}
		});
		btn_phone.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// This tab checks for local storage before the busy check, so with no local disk
				// the message appears even while loading.
				if (boolLocalDisc) {

					if (loading.isShown()) {
						Toast.makeText(getBaseContext(), "Please wait..",
								Toast.LENGTH_SHORT).show();
					} else {
						switch (ch_btn) {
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
						}
						ch_btn = 'p';
						listView = (ListView) findViewById(R.id.listView_vd_playlist);
						adapter.clear();
						listView.setAdapter(adapter);
						loading.setVisibility(View.VISIBLE);
						loading.startAnimation(anim_fade);
						Thread phone = new Thread(new Runnable() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										current_FileList=local_fileList;
										listView = (ListView) findViewById(R.id.listView_vd_playlist);
										adapter.clear();
										adapter = new MyAdapter(activity,
												getModel());
										listView.setAdapter(adapter);
										boolFav = false;
										loading.startAnimation(anim_fade_in);
										loading.setVisibility(View.GONE);

									}
								});
							}
						});
						phone.start();
                    }
                } else {
                    Toast.makeText(getBaseContext(),
                            "There aren't Local folder in phone",
                            Toast.LENGTH_SHORT).show();
                }
			}
		});
		btn_sdcard.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(animAlpha);
				// As with the phone tab, storage availability is checked before the busy check.
				if (boolSdcard) {
					if (loading.isShown()) {
						Toast.makeText(getBaseContext(), "Please wait..",
								Toast.LENGTH_SHORT).show();
					} else {
						switch (ch_btn) {
						case 'a':
							btn_all.setBackgroundResource(R.drawable.list_all1);
							btn_sdcard
									.setBackgroundResource(R.drawable.list_sdcard2);
							break;
						case 'p':
							btn_phone
									.setBackgroundResource(R.drawable.list_phone1);
							btn_sdcard
									.setBackgroundResource(R.drawable.list_sdcard2);
							break;
						case 'f':
							btn_fav.setBackgroundResource(R.drawable.list_fav1);
							btn_sdcard
									.setBackgroundResource(R.drawable.list_sdcard2);
							break;
						}
						ch_btn = 's';
						listView = (ListView) findViewById(R.id.listView_vd_playlist);
						adapter.clear();
						listView.setAdapter(adapter);
						loading.setVisibility(View.VISIBLE);
						loading.startAnimation(anim_fade);
						Thread sdcard = new Thread(new Runnable() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										current_FileList=sdcard_fileList;
										listView = (ListView) findViewById(R.id.listView_vd_playlist);
										adapter.clear();
										adapter = new MyAdapter(activity,
												getModel());
										listView.setAdapter(adapter);
										boolFav = false;
										loading.startAnimation(anim_fade_in);
										loading.setVisibility(View.GONE);
									}
								});
							}
						});
						sdcard.start();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please insert sdcard",
                            Toast.LENGTH_SHORT).show();
                }
			}
		});
		// Favorites are built directly on the UI thread with no worker thread and no spinner, from
		// the favorites read at click time.
		btn_fav.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(animAlpha);

				if (loading.isShown()) {
					Toast.makeText(getBaseContext(), "Please wait..",
							Toast.LENGTH_SHORT).show();
				} else {
					if(!boolLocalDisc&&!boolSdcard){
						Toast.makeText(getBaseContext(), "There aren't any storage on this device..",Toast.LENGTH_SHORT).show();
					}else{  
					switch (ch_btn) {
					case 's':
						btn_sdcard.setBackgroundResource(R.drawable.list_sdcard1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;
					case 'a':
						btn_all.setBackgroundResource(R.drawable.list_all1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;
					case 'p':
						btn_phone.setBackgroundResource(R.drawable.list_phone1);
						btn_fav.setBackgroundResource(R.drawable.list_fav2);
						break;

					}
					ch_btn = 'f';
					listView = (ListView) findViewById(R.id.listView_vd_playlist);
					adapter.clear();
					listView.setAdapter(adapter);
					listView = (ListView) findViewById(R.id.listView_vd_playlist);
					adapter.clear();
					// The favorites rows come from getFavModel, and boolFav switches clicks and the
					// context menu over to fList.
					adapter = new MyAdapter(activity, getFavModel());
					listView.setAdapter(adapter);
					boolFav = true;
                }
				}
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> av, View v, int pos,
					long id) {
				// The position is stored before openContextMenu, because the menu callbacks find
				// the entry only through selItem.
				selItem = pos;
				openContextMenu(av);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String filename;
        // The same position means different entries in the two modes, so boolFav picks the list
        // the current rows were built from.
        if(boolFav){
			filename=String.valueOf(fList.get(position));
		}else{
        filename = String.valueOf(current_FileList.get(position));
		}
        final File f = new File(filename);
        // Saved lists can go stale; a missing file gives two toasts and the player is not started.
        if(f.exists()){
        VideoPlayer.notFromExplorer();
        Intent intent = new Intent(this, VideoPlayer.class);
        // The player gets the full path under the key "videofilename".
        intent.putExtra("videofilename", filename);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_incoming2, R.anim.activity_outgoing2);

        }else{
            Toast.makeText(getBaseContext(), "File didn't exist. File is removed, moved, or renamed", Toast.LENGTH_SHORT).show();
            Toast.makeText(getBaseContext(), "Please refresh list", Toast.LENGTH_LONG).show();
        }
	}

	/**
	 * Replaces the list field with one Model per path, in current_FileList order, so row i shows
	 * current_FileList.get(i).
	 */
	private List<Model> getModel() {
		list = new ArrayList<Model>();
		for (int i = 0; i != current_FileList.size(); i++) {
			list.add(new Model(String.valueOf(current_FileList.get(i))));
		}
		return list;
	}

	/**
	 * Reads the stored favorites and keeps only paths whose files exist, adding each kept path to
	 * fList and a matching Model to list in the same order. With favorites a, b, c and b deleted,
	 * fList becomes a, c.
	 */
	private List<Model> getFavModel() {
		ArrayList<String> tmpFlist = fManager.readFav_vd(getBaseContext());
		fList = new ArrayList<String>();
		for(int i=0;i!=tmpFlist.size();i++){
			File f=new File(String.valueOf(tmpFlist.get(i)));
			if(f.exists()){
				fList.add(tmpFlist.get(i));
				list.add(new Model(String.valueOf(tmpFlist.get(i))));
			}
		}
		return list;
	}
	/**
	 * Shared by the two model builders: getModel replaces it with a new list, while getFavModel
	 * adds to the list it holds.
	 */
	List<Model> list = new ArrayList<Model>();
	/**
	 * Set by the browse tab while a scan runs; listFiles reads it and resets it.
	 */
	static boolean boolStopReading = false;

	/**
	 * First collects the entries of rootDir that the filter accepts, then, when recursive is true,
	 * descends into each readable subfolder and appends its results. A root that is missing or not
	 * a directory gives an empty list.
	 */
	public static List<File> listFiles(File rootDir, videoFileFilter filter,
			boolean recursive) {
		List<File> result = new ArrayList<File>();
		if (!rootDir.exists() || !rootDir.isDirectory())
			return result;
		File[] files = rootDir.listFiles(filter);
		// listFiles gives null for a folder it can't read, which counts as an empty one.
		if (files == null)
			files = new File[0];
		for (File f : files) {
			if (!result.contains(f)) {
				result.add(f);
			}
		}
		if (recursive) {
			// A second listing with DirFilter finds the subfolders, and folders that canRead
			// rejects are skipped rather than descended.
			files = rootDir.listFiles(new DirFilter());
			if (files == null)
				files = new File[0];
			for (File f : files) {
				if(f.canRead()){
				result.addAll(listFiles(f, filter, recursive));
                }
			}
		}
		// Only the call that finds the flag set returns an empty list and clears it; calls further
		// up keep and return what they had already gathered.
		if(!boolStopReading){
		return result;
		}
		boolStopReading=false;
		result=new ArrayList<File>();
		return result;
	}

	/**
	 * Accepts directories only, for the descent step of listFiles.
	 */
	public static class DirFilter implements FileFilter {
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	}



    /**
     * Matches by lowercased file name suffix, so "Clip.MKV" passes as ".mkv"; the dot in each
     * suffix keeps a name such as "shorts" from matching ".ts".
     */
    public static class videoFileFilter implements FileFilter {
        public boolean accept(File pathname) {
            return pathname.getName().toLowerCase().endsWith(".mp4")
                    || pathname.getName().toLowerCase().endsWith(".wmv")
                    || pathname.getName().toLowerCase().endsWith(".avi")
                    || pathname.getName().toLowerCase().endsWith(".mkv")
                    || pathname.getName().toLowerCase().endsWith(".dv")
                    || pathname.getName().toLowerCase().endsWith(".rm")
                    || pathname.getName().toLowerCase().endsWith(".mpg")
                    || pathname.getName().toLowerCase().endsWith(".mpeg")
                    || pathname.getName().toLowerCase().endsWith(".flv")
                    || pathname.getName().toLowerCase().endsWith(".divx")
                    || pathname.getName().toLowerCase().endsWith(".swf")
                    || pathname.getName().toLowerCase().endsWith(".dat")
                    || pathname.getName().toLowerCase().endsWith(".h264")
                    || pathname.getName().toLowerCase().endsWith(".h263")
                    || pathname.getName().toLowerCase().endsWith(".h261")
                    || pathname.getName().toLowerCase().endsWith(".3gp")
                    || pathname.getName().toLowerCase().endsWith(".3gpp")
                    || pathname.getName().toLowerCase().endsWith(".asf")
                    || pathname.getName().toLowerCase().endsWith(".mov")
                    || pathname.getName().toLowerCase().endsWith(".m4v")
                    || pathname.getName().toLowerCase().endsWith(".ogv")
                    || pathname.getName().toLowerCase().endsWith(".vob")
                    || pathname.getName().toLowerCase().endsWith(".ts")
                    || pathname.getName().toLowerCase().endsWith(".webm");
        }
    }

}
