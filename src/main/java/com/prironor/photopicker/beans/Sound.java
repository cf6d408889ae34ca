/*
 * Parcelable description of one audio track. It holds library metadata such as name, path, album,
 * artist and track number, plus playback state: position, speed, play count and timestamp.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, and
 * SoundCreator uses that constructor to rebuild instances.
 */
package com.prironor.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Sound implements Parcelable {
    private int soundId;
    private String name;
    private String path;
    private String album;
    private int duration;
    private String title;
    private String artist;
    private int trackNumber;
    /**
     * -1 until set. setDuration also overwrites this field.
     */
    private int playbackPosition = -1;
    /**
     * Defaults to normal speed, 1.0.
     */
    private float speed = 1.0f;

    private long timestamp;
    private int playCount = 0;

    public Sound() {
    }

    public Sound(String path) {
        this.path = path;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, which is not declaration order:
     * timestamp comes before trackNumber. Reordering either side alone shifts every following
     * value.
     */
    protected Sound(Parcel in) {
        soundId = in.readInt();
        name = in.readString();
        path = in.readString();
        album = in.readString();
        duration = in.readInt();
        title = in.readString();
        artist = in.readString();
        timestamp = in.readLong();
        trackNumber = in.readInt();
        playCount = in.readInt();
        playbackPosition = in.readInt();
        speed = in.readFloat();
    }

    /**
     * Parcelable requires this static CREATOR field. It delegates to SoundCreator, which calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Sound> CREATOR = new SoundCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getSoundId() {
        return soundId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * The write order must stay identical to the read order in the Parcel constructor, since
     * Parcel values carry no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(soundId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(album);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(timestamp);
        dest.writeInt(trackNumber);
        dest.writeInt(playCount);
        dest.writeInt(playbackPosition);
        dest.writeFloat(speed);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Also sets playbackPosition to the same value. For example, setDuration(180000) makes
     * playbackPosition 180000, so setPlaybackPosition must come after setDuration to take effect.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.playbackPosition = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
