/*
 * Holds the content of a configurable page: eight text links, six images with their target links,
 * four titles and a few page attributes. SharedPrefManager stores it as Gson JSON and reads it
 * back. Every field is a String and nothing is validated, so any field may be null when absent
 * from the JSON.
 */
package fi.brataza.androidapp.google.data;

public class UnionPage {

    /**
     * There is no SerializedName annotation, so Gson matches JSON keys to these exact field names,
     * for example "backgroundcolor" and "linktext3". Fields without a getter are still written and
     * read by Gson through reflection, so they survive a save and load.
     */
    private String id;
    private String active;
    private String backgroundcolor;
    private String link1;
    private String link2;
    private String link3;
    private String link4;
    private String link5;
    private String link6;
    private String link7;
    private String link8;
    private String linktext1;
    private String linktext2;
    private String linktext3;
    private String linktext4;
    private String linktext5;
    private String linktext6;
    private String linktext7;
    private String linktext8;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String imglink1;
    private String imglink2;
    private String imglink3;
    private String imglink4;
    private String imglink5;
    private String imglink6;
    private String title1;
    private String title2;
    private String title3;
    private String title4;
    private String unionmemberid;

    /**
     * Null-safe and case-sensitive: null and "app_launch" give false, and only the exact string
     * "APP_LAUNCH" gives true.
     */
    public static boolean isAppLaunch(String type) {
        if(type == null) {
            return false;
        } else {
            return type.equals("APP_LAUNCH");
        }
    }

    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLink3() {
        return link3;
    }

    public String getLink4() {
        return link4;
    }

    public String getLink5() {
        return link5;
    }

    public String getLink6() {
        return link6;
    }

    public String getLink7() {
        return link7;
    }

    public String getLink8() {
        return link8;
    }

    public String getLinktext1() {
        return linktext1;
    }

    public String getLinktext2() {
        return linktext2;
    }

    public String getLinktext3() {
        return linktext3;
    }

    public String getLinktext4() {
        return linktext4;
    }

    public String getLinktext5() {
        return linktext5;
    }

    public String getLinktext6() {
        return linktext6;
    }

    public String getLinktext7() {
        return linktext7;
    }

    public String getLinktext8() {
        return linktext8;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }


    public String getImglink1() {
        return imglink1;
    }

    public String getImglink2() {
        return imglink2;
    }

    public String getImglink3() {
        return imglink3;
    }

    public String getImglink4() {
        return imglink4;
    }

    public String getImglink5() {
        return imglink5;
    }

    public String getImglink6() {
        return imglink6;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }


    public String getUnionmemberid() {
        return unionmemberid;
    }

}
