package model;

/**
 * One folder row of the vault: its name, the path of the video shown as its thumbnail, and the
 * number of videos as decimal text.
 */
public class DataProvider {
    public String name;
    public String thumbnail;
    public String count;
}
