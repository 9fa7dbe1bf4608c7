/*
 * Shows frame categories as buttons in a RecyclerView and tracks which one is selected.
 * setCategories replaces the list and marks the first entry selected. A tap clears every flag,
 * sets the tapped entry, passes its frames to the activity's showFrames and redraws all rows. The
 * selected flag lives on the FrameCategory objects, so anyone else holding them sees the same
 * state.
 */
package com.pelvalix.photoapp.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.model.FrameCategory;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
	/**
	 * setCategories copies the entries into this list rather than keeping the caller's list, but
	 * the FrameCategory objects themselves are shared. getCategories returns this same live list.
	 */
	private final ArrayList<FrameCategory> categories=new ArrayList<>();

	private MainActivity activity;

	public CategoryAdapter(MainActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public int getItemCount()
	{
		return categories.size();
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent,int viewType)
	{
		return inflateViewHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(CategoryViewHolder holder,int position)
	{
		bindCategory(holder,position);
	}

	public void bindCategory(CategoryViewHolder holder,int position)
	{
		FrameCategory category=categories.get(position);

		// The button state is drawn from the model flag, so a recycled holder shows the right
		// state once it is rebound.
		holder.button.setSelected(category.selected);
		holder.button.setText(category.name);
	}

	public void setCategories(ArrayList<FrameCategory> list)
	{
		if(list!=null)
		{
			categories.clear();
			categories.addAll(list);
		}
		else
		{
			categories.clear();
		}

		// the first category starts out selected
		if(!categories.isEmpty())
		{
			// Only the first flag is set here; other entries keep whatever flag they arrived with.
			categories.get(0).selected=true;
		}

		notifyDataSetChanged();
	}

	public CategoryViewHolder inflateViewHolder(ViewGroup parent,int viewType)
	{
		View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_frame_category,parent,false);
		return new CategoryViewHolder(view);
	}

	public ArrayList<FrameCategory> getCategories()
	{
		return categories;
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		Button button;

		public CategoryViewHolder(View itemView)
		{
			super(itemView);
			button=itemView.findViewById(R.id.button);
			button.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			button.setSelected(true);

			int pos=getAdapterPosition();

			// -1 while the rows wait to be rebound after a change: the tap is dropped.
			if(pos==RecyclerView.NO_POSITION) return;

			// Clearing every flag first means only the tapped category is flagged after the redraw
			// below.
			for(int i=0;i<categories.size();i++)
			{
				categories.get(i).selected=false;
			}

			// This check skips a position past the end of the list. In that case every flag stays
			// cleared, no frames are shown and no redraw is requested.
			if(categories.size()>pos)
			{
				FrameCategory category=categories.get(pos);
				category.selected=true;
				activity.showFrames(category.frames);
				// A full refresh rebinds every button from its flag, so the previously selected
				// button is drawn unselected.
				notifyDataSetChanged();
			}
		}
	}
}
