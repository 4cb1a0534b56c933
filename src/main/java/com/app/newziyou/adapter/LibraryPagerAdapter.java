/*
 * Turns each GroupItem tab into a fragment page. A group whose index is -2 gets a
 * TemplateListFragment, and every other group gets a CoverFragment; both are built from the
 * group's index and text. The page count follows the items list and is zero when that list is
 * null.
 */
package com.app.newziyou.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.widget.model.GroupItem;

import com.app.newziyou.page.CoverFragment;
import com.app.newziyou.page.TemplateListFragment;

import java.util.ArrayList;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Shared by reference, so replacing or editing it needs notifyDataSetChanged before the pager
     * reads it again.
     */
    public ArrayList<GroupItem> items;

    public LibraryPagerAdapter(@NonNull FragmentManager fm, int behavior,ArrayList<GroupItem>items) {
        super(fm, behavior);
        this.items=items;
    }

    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only for positions below getCount that have no live
        // fragment.
        GroupItem item=items.get(position);
        Fragment fragment=null;
        // id 为 -2 的分组使用单独的页面
        if (item.getIndex()== -2){
            fragment= TemplateListFragment.newInstance(item.getIndex(),item.getText());
        }else {
            fragment= CoverFragment.newInstance(item.getIndex(),item.getText());
        }
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception from the superclass restore is printed and swallowed, so the pager carries
        // on without the saved fragment states.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
