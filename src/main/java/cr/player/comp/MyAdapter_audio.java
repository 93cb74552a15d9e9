/*
 * Feeds a list view of audio entries in the same way as the video adapter, except that the icon
 * table covers audio extensions. Each row shows the last path segment of the entry's name next to
 * an icon chosen by endsWith tests on the full name; the first match wins and ic_audio is the
 * fallback. Rows are inflated from simplerow only when none is recycled, and each carries a
 * ViewHolder tag that caches its text and image views.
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

public class MyAdapter_audio extends ArrayAdapter<Model>
{
	private final Activity context;
	/**
	 * getView reads entries from this reference by position rather than through getItem.
	 */
	private final List<Model> list;
	/**
	 * Keeps the trailing run of characters that contains no slash or backslash. For example,
	 * "/sdcard/Music/song.flac" gives "song.flac". An empty name, or one ending in a separator,
	 * yields "".
	 */
	private static String extractFileName( String fullName)
    {
        Pattern pattern = Pattern.compile(".*?([^\\\\/]+)$");
        Matcher matcher = pattern.matcher( fullName );
        return matcher.find() ? matcher.group( 1 ) : "";
    }
	/**
	 * Caches a row's text and image views so a recycled row needs no further lookups.
	 */
	static class ViewHolder
	{
		protected TextView text;
		protected ImageView img;
	}

	public MyAdapter_audio( Activity context, List<Model> list )
	{
		super( context, R.layout.simplerow, list );
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView( int position, View view, ViewGroup parent )
	{
		View rowView = view;
		// Null means no row to reuse, so only then is simplerow inflated and tagged with a fresh
		// holder.
		if( rowView == null )
		{
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate( R.layout.simplerow, null );
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView)rowView.findViewById(R.id.rowTextView);
			viewHolder.img = (ImageView)rowView.findViewById(R.id.imageView_item);
			// The holder goes in the plain tag that getTag() reads below; the keyed tags repeat
			// the two views under their ids.
			rowView.setTag( viewHolder );
			rowView.setTag(R.id.rowTextView, viewHolder.text);
			rowView.setTag(R.id.imageView_item, viewHolder.img);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// Shows only the file name; the full name drives the icon choice.
		holder.text.setText(extractFileName(list.get(position).getName()));
		// Each test accepts only the all-lowercase or all-uppercase suffix, so "track.Mp3" matches
		// nothing and gets ic_audio. Every branch sets an icon so a recycled row never keeps its
		// earlier one. "a.3g2" and "a.m4a" end with no earlier suffix, so each reaches its own
		// branch.
		if (list.get(position).getName().endsWith(".mp3") || list.get(position).getName().endsWith(".MP3")) 
		{
			holder.img.setBackgroundResource(R.drawable.icau_mp3);
		}
		else
			if (list.get(position).getName().endsWith(".wma") || list.get(position).getName().endsWith(".WMA")) 
			{
				holder.img.setBackgroundResource(R.drawable.icau_wma);
			}
			else
				if (list.get(position).getName().endsWith(".ogg") || list.get(position).getName().endsWith(".OGG")) 
				{
					holder.img.setBackgroundResource(R.drawable.icau_ogg);
				}
				else
					if (list.get(position).getName().endsWith(".mp2") || list.get(position).getName().endsWith(".MP2")) 
					{
						holder.img.setBackgroundResource(R.drawable.icau_mp2);
					}
					else
						if (list.get(position).getName().endsWith(".flac") || list.get(position).getName().endsWith(".FLAC")) 
						{
							holder.img.setBackgroundResource(R.drawable.icau_flac);
						}
						else
							if (list.get(position).getName().endsWith(".aac") || list.get(position).getName().endsWith(".AAC")) 
							{
								holder.img.setBackgroundResource(R.drawable.icau_aac);
							}
							else
								if (list.get(position).getName().endsWith(".ac3") || list.get(position).getName().endsWith(".AC3")) 
								{
									holder.img.setBackgroundResource(R.drawable.icau_ac3);
								}
								else
									if (list.get(position).getName().endsWith(".amr") || list.get(position).getName().endsWith(".AMR")) 
									{
										holder.img.setBackgroundResource(R.drawable.icau_amr);
									}
									else
										if (list.get(position).getName().endsWith(".pcm") || list.get(position).getName().endsWith(".PCM")) 
										{
											holder.img.setBackgroundResource(R.drawable.icau_pcm);
										}
										else
											if (list.get(position).getName().endsWith(".wav") || list.get(position).getName().endsWith(".WAV")) 
											{
												holder.img.setBackgroundResource(R.drawable.icau_wav);
											}
											else
												if (list.get(position).getName().endsWith(".au") || list.get(position).getName().endsWith(".AU")) 
												{
													holder.img.setBackgroundResource(R.drawable.icau_au);
												}
												else
													if (list.get(position).getName().endsWith(".aiff") || list.get(position).getName().endsWith(".AIFF")) 
													{
														holder.img.setBackgroundResource(R.drawable.icau_aiff);
													}
													else
														if (list.get(position).getName().endsWith(".3g2") || list.get(position).getName().endsWith(".3G2")) 
														{
															holder.img.setBackgroundResource(R.drawable.icau_3g2);
														}
														else
															if (list.get(position).getName().endsWith(".m4a") || list.get(position).getName().endsWith(".M4A")) 
															{
																holder.img.setBackgroundResource(R.drawable.icau_m4a);
															}
															else
															{
																// Default for unlisted, missing or mixed-case
																// extensions.
																holder.img.setBackgroundResource(R.drawable.ic_audio);
															}
		// A recycled row is returned as the same view, refilled.
		return rowView;
	}
}
