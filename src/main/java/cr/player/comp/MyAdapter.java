/*
 * Feeds a list view of video entries: for each row it shows the last path segment of the entry's
 * name and picks an icon from the file extension. getView inflates the simplerow layout only when
 * the list view offers no recycled row, and caches that row's text and image views in a ViewHolder
 * stored as the row's tag, so later calls refill them without looking them up again. The icon
 * comes from a chain of endsWith tests on the full name, where the first match wins and a generic
 * video icon is the fallback.
 */
package cr.player.comp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cr.playerpro.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAdapter extends ArrayAdapter<Model>
{
	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private final Activity context;
	/**
	 * The same list handed to ArrayAdapter; getView indexes this reference directly by position
	 * instead of calling getItem.
	 */
	private final List<Model> list;
	/**
	 * Returns the text after the last slash or backslash, because the lazy prefix lets the group
	 * take the whole trailing run that contains neither separator. For example,
	 * "/sdcard/Movies/clip.mp4" gives "clip.mp4" and "C:\v\a.avi" gives "a.avi". A name with no
	 * separator comes back whole. An empty name, or one ending in a separator, has no match and
	 * yields "".
	 */
	private static String extractFileName( String fullName)
    {
        Pattern pattern = Pattern.compile(".*?([^\\\\/]+)$");
        Matcher matcher = pattern.matcher( fullName );
        return matcher.find() ? matcher.group( 1 ) : "";
    }
	/**
	 * Holds the two child views of one inflated row, so a recycled row can be refilled without
	 * another findViewById.
	 */
	static class ViewHolder
	{
		protected TextView text;
		protected ImageView img;
	}

	public MyAdapter( Activity context, List<Model> list )
	{
		// Passes the simplerow layout to ArrayAdapter, though getView inflates its rows itself.
		super( context, R.layout.simplerow, list );
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView( int position, View view, ViewGroup parent )
	{
		View rowView = view;
		// The list view passes null when it has no row to recycle. Only then is a row inflated and
		// its holder built, so each row this adapter creates carries a ViewHolder as its plain
		// tag.
		if( rowView == null )
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflated with no parent, so the row is not attached here; the list view adds the
			// returned view itself.
			rowView = inflater.inflate( R.layout.simplerow, null );
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView)rowView.findViewById(R.id.rowTextView);
			viewHolder.img = (ImageView)rowView.findViewById(R.id.imageView_item);
			// The plain tag holds the holder that is read back below. The two keyed tags store the
			// same views again under their ids, where getTag(id) can reach them.
			rowView.setTag( viewHolder );
			rowView.setTag(R.id.rowTextView, viewHolder.text);
			rowView.setTag(R.id.imageView_item, viewHolder.img);
		}
		// Works alike for fresh and recycled rows, since both carry the holder set above.
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Only the last path segment is shown; the extension tests below still use the full name.
		holder.text.setText(extractFileName(list.get(position).getName()));
		// Every branch sets an icon, including the final default, because a recycled row still
		// shows the previous entry's icon. Each test accepts only all-lowercase or all-uppercase
		// suffixes: "clip.mp4" and "clip.MP4" match here, while "clip.Mp4" falls through to
		// ic_video. No listed suffix ends with another one, so the order of tests does not change
		// the result.
		if (list.get(position).getName().endsWith(".mp4") || list.get(position).getName().endsWith(".MP4")) 
		{
			holder.img.setBackgroundResource(R.drawable.icvd_mp4);
		}
		else
			if (list.get(position).getName().endsWith(".wmv") || list.get(position).getName().endsWith(".WMV")) 
			{
				holder.img.setBackgroundResource(R.drawable.icvd_wmv);
			}
			else
				if (list.get(position).getName().endsWith(".avi") || list.get(position).getName().endsWith(".AVI")) 
				{
					holder.img.setBackgroundResource(R.drawable.icvd_avi);
				}
				else
					if (list.get(position).getName().endsWith(".mkv") || list.get(position).getName().endsWith(".MKV")) 
					{
						holder.img.setBackgroundResource(R.drawable.icvd_mkv);
					}
					else
						if (list.get(position).getName().endsWith(".dv") || list.get(position).getName().endsWith(".DV")) 
						{
							holder.img.setBackgroundResource(R.drawable.icvd_dv);
						}
						else
							if (list.get(position).getName().endsWith(".rm") || list.get(position).getName().endsWith(".RM")) 
							{
								holder.img.setBackgroundResource(R.drawable.icvd_rm);
							}
							else
								if (list.get(position).getName().endsWith(".mpg") || list.get(position).getName().endsWith(".MPG")) 
								{
									holder.img.setBackgroundResource(R.drawable.icvd_mpg);
								}
								else
									if (list.get(position).getName().endsWith(".mpeg") || list.get(position).getName().endsWith(".MPEG")) 
									{
										holder.img.setBackgroundResource(R.drawable.icvd_mpeg);
									}
									else
										if (list.get(position).getName().endsWith(".flv") || list.get(position).getName().endsWith(".FLV")) 
										{
											holder.img.setBackgroundResource(R.drawable.icvd_flv);
										}
										else
											if (list.get(position).getName().endsWith(".divx") || list.get(position).getName().endsWith(".DIVX")) 
											{
												holder.img.setBackgroundResource(R.drawable.icvd_divx);
											}
											else
												if (list.get(position).getName().endsWith(".swf") || list.get(position).getName().endsWith(".SWF")) 
												{
													holder.img.setBackgroundResource(R.drawable.icvd_swf);
												}
												else
													if (list.get(position).getName().endsWith(".dat") || list.get(position).getName().endsWith(".DAT")) 
													{
														holder.img.setBackgroundResource(R.drawable.icvd_dat);
													}
													else
														if (list.get(position).getName().endsWith(".h264") || list.get(position).getName().endsWith(".H264")) 
														{
															holder.img.setBackgroundResource(R.drawable.icvd_h264);
														}
														else
															if (list.get(position).getName().endsWith(".h263") || list.get(position).getName().endsWith(".H263")) 
															{
																holder.img.setBackgroundResource(R.drawable.icvd_h263);
															}
															else
																if (list.get(position).getName().endsWith(".h261") || list.get(position).getName().endsWith(".H261")) 
																{
																	holder.img.setBackgroundResource(R.drawable.icvd_h261);
																}
																else
																	if (list.get(position).getName().endsWith(".3gp") || list.get(position).getName().endsWith(".3GP")) 
																	{
																		holder.img.setBackgroundResource(R.drawable.icvd_3gp);
																	}
																	else
																		if (list.get(position).getName().endsWith(".3gpp") || list.get(position).getName().endsWith(".3GPP")) 
																		{
																			holder.img.setBackgroundResource(R.drawable.icvd_3gpp);
																		}
																		else
																			if (list.get(position).getName().endsWith(".asf") || list.get(position).getName().endsWith(".ASF")) 
																			{
																				holder.img.setBackgroundResource(R.drawable.icvd_asf);
																			}
																			else
																				if (list.get(position).getName().endsWith(".mov") || list.get(position).getName().endsWith(".MOV")) 
																				{
																					holder.img.setBackgroundResource(R.drawable.icvd_mov);
																				}
																				else
																					if (list.get(position).getName().endsWith(".m4v") || list.get(position).getName().endsWith(".M4V")) 
																					{
																						holder.img.setBackgroundResource(R.drawable.icvd_m4v);
																					}
																					else
																						if (list.get(position).getName().endsWith(".ogv") || list.get(position).getName().endsWith(".OGV")) 
																						{
																							holder.img.setBackgroundResource(R.drawable.icvd_ogv);
																						}
																						else
																							if (list.get(position).getName().endsWith(".vob") || list.get(position).getName().endsWith(".VOB")) 
																							{
																								holder.img.setBackgroundResource(R.drawable.icvd_vob);
																							}						
																							else
																								if (list.get(position).getName().endsWith(".ts") || list.get(position).getName().endsWith(".TS")) 
																								{
																									holder.img.setBackgroundResource(R.drawable.icvd_ts);
																								}						
																								else
																									if (list.get(position).getName().endsWith(".webm") || list.get(position).getName().endsWith(".WEBM")) 
																									{
																										holder.img.setBackgroundResource(R.drawable.icvd_webm);
																									}
																									else
																									{
																										// Taken for any other extension, for a name with no
																										// extension, and for mixed-case suffixes; it
																										// replaces whatever icon a recycled row held.
																										holder.img.setBackgroundResource(R.drawable.ic_video);
																									}
		// When a row was recycled this is that same view, refilled in place.
		return rowView;
	}
}
