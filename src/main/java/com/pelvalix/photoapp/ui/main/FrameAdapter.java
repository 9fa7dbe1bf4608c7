/*
 * Shows frame pictures in a RecyclerView, each row an image with a progress bar. bindFrame first
 * tries the shared MainActivity.bitmapCache. On a miss it asks BitmapUtils.download for a file: an
 * existing file is decoded into the row, otherwise the picture and row position go to the
 * activity's downloadFrameImage. A tap clears the enabled flag on every frame, sets it on the
 * tapped one and passes that frame to the activity's selectFrame.
 */
package com.pelvalix.photoapp.ui.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.model.Frame;
import com.pelvalix.photoapp.prefs.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
{
	private static final String TAG="FrameAdapter";

	/**
	 * setFrames replaces this list wholesale. The enabled flags live on the Frame objects it
	 * holds.
	 */
	ArrayList<Frame> frames=new ArrayList<>();

	private MainActivity activity;

	public FrameAdapter(MainActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public int getItemCount()
	{
		return frames.size();
	}

	@Override
	public FrameViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
	{
		return inflateViewHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(FrameViewHolder holder,int position)
	{
		bindFrame(holder,position);
	}

	public void bindFrame(FrameViewHolder holder,final int position)
	{
		final Frame frame=frames.get(position);

		try
		{
			// Clearing the image first stops a recycled holder from showing the previous row's
			// picture while this one loads.
			holder.image.setImageBitmap(null);

			// The bar stays visible until a bitmap is set, and is hidden only on a cache hit or a
			// decoded file.
			holder.progressBar.setVisibility(View.VISIBLE);

			Bitmap bitmap=MainActivity.bitmapCache.getBitmap(frame.picture);
			if(bitmap!=null)
			{
				holder.image.setImageBitmap(bitmap);
				holder.progressBar.setVisibility(View.GONE);
			}
			else
			{
				// not cached: load the file, or let the activity fetch it when it is missing
				BitmapUtils.download(frame.picture,new BitmapUtils.DownloadCallback()
				{
					@Override
					public void onDownloaded(File file)
					{
						if(file.exists())
						{
							Bitmap bitmap=BitmapFactory.decodeFile(file.getPath());
							holder.image.setImageBitmap(bitmap);
							holder.progressBar.setVisibility(View.GONE);
						}
						else
						{
							// When the file is missing, the activity receives the picture and this
							// row's position so it can fetch the image.
							activity.downloadFrameImage(frame.picture,position);
						}
					}
				});

				Log.d(TAG,"onBindViewHolder: null "+frame.picture);
				Log.d(TAG,"onBindViewHolder: null position "+position);
			}
		}
		catch(IOException e)
		{
			Log.d(TAG,"onBindViewHolder: "+e.getMessage());
			// On IOException no image is set and the bar stays visible.
			holder.progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void setFrames(ArrayList<Frame> list)
	{
		Log.d(TAG,"addAll: add");
		if(list!=null)
		{
			frames.clear();
			frames.addAll(list);
		}
		else
		{
			frames.clear();
		}

		notifyDataSetChanged();
	}

	public FrameViewHolder inflateViewHolder(ViewGroup parent,int viewType)
	{
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame,parent,false);
		return new FrameViewHolder(view);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
	 */
	public Frame getFrame(int position)
	{
		return frames.get(position);
	}

	public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView image;
		ProgressBar progressBar;

		public FrameViewHolder(View itemView)
		{
			super(itemView);

			image=itemView.findViewById(R.id.ivFrame);
			progressBar=itemView.findViewById(R.id.progressBar2);
			image.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			int pos=getAdapterPosition();

			// -1 while the rows wait to be rebound after a change: the tap is dropped.
			if(pos==RecyclerView.NO_POSITION) return;

			Frame frame=getFrame(pos);

			// Afterwards only the tapped frame is enabled; no redraw is requested here.
			for(Frame f:frames)
			{
				f.enabled=false;
			}

			frame.enabled=true;

			activity.selectFrame(frame);
		}
	}
}
