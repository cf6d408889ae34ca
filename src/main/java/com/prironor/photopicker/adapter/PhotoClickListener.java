/*
 * Toggles selection of a photo cell in PhotoGridAdapter, updating its mask and check mark,
 * enforcing the adapter's maximum count, then notifying the adapter's callback.
 */
package com.prironor.photopicker.adapter;

import android.view.View;
import android.widget.Toast;

import com.prironor.photopicker.R;

class PhotoClickListener  implements View.OnClickListener {

    /**
     * Adapter reference
     */
    final PhotoGridAdapter holder;

    PhotoClickListener(PhotoGridAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The photo path is read from the tag stored on the cell's image view.
        String path = v.findViewById(R.id.imageview_photo).getTag().toString();
        //判断是否已选中
        if (holder.selectedPaths.contains(path)) {
            v.findViewById(R.id.mask).setVisibility(View.GONE);
            v.findViewById(R.id.checkmark).setSelected(false);
            holder.selectedPaths.remove(path);
        } else {
            //如果已经达到最大限额
            if (holder.selectedPaths.size() >= holder.maxCount) {
                Toast.makeText(holder.context, R.string.msg_maxi_capacity, Toast.LENGTH_SHORT).show();
                return;
            }
            holder.selectedPaths.add(path);
            v.findViewById(R.id.mask).setVisibility(View.VISIBLE);
            v.findViewById(R.id.checkmark).setSelected(true);
        }

        //回调方法

        if (null != holder.cameraListener) {
            holder.cameraListener.onPhotoClick();
        }
    }
}
