package ixretro.poket;

/**
 * One calendar event as the home screen lists it.
 */
public class Events {
    private String title, desc, time;

    /**
     * All three are shown as given; time is already formatted text such as "09:30 - 10:15".
     */
    public Events(String title, String desc, String time) {
        this.title = title;
        this.desc = desc;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
