/*
 * Shared constant tables: resource ids for icons and images, and a list of site names. Interface
 * fields are implicitly public static final.
 */
package mobi.ixvaren.app.ffeditor.utils;

import java.util.Arrays;
import java.util.List;

import mobi.ixvaren.app.ffeditor.R;

public interface ResourceConstants {
    /**
     * Holds 33 entries at indices 0 to 32. A caller that reads fixed indices would get a different
     * image if an entry were inserted or moved.
     */
    int[] iconIds = new int[]{R.mipmap.upload38,
            R.mipmap.convert1,
            R.mipmap.chapter,
            R.mipmap.comp,
            R.mipmap.logo00,
            R.drawable.index_slider_en,
            R.drawable.index_slider_cn,
            R.mipmap.upload40,
            R.mipmap.convert4,
            R.mipmap.comp2,
            R.mipmap.clip,
            R.drawable.link_icon,
            R.mipmap.upload36,
            R.mipmap.upload35,
            R.mipmap.link,
            R.mipmap.ic_mute,
            R.mipmap.speed_down,
            R.drawable.reduce_speed,
            R.mipmap.speed,
            R.drawable.fast_forward,
            R.mipmap.gif,
            R.mipmap.trans_reverse,
            R.mipmap.logo,
            R.mipmap.palette,
            R.mipmap.tab_bottom_scissor_c,
            R.mipmap.cut0,
            R.mipmap.upload19,
            R.mipmap.media_info_play_icon,
            R.mipmap.media_info_wav_icon,
            R.mipmap.choose_volume,
            R.mipmap.ic_merge,
            R.drawable.m3u8,
            R.mipmap.biaoti};

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException. It is a raw List holding four strings.
     */
    List siteNames = Arrays.asList("bilibili", "youku", "tenvideo2", "blob");
}
