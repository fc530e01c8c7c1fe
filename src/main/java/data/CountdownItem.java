/*
 * Plain data for one countdown; its field names are the keys in the stored JSON, so renaming a
 * field loses that value in existing data.
 */
package data;

/**
 * 一个倒数日，以 Gson JSON 列表保存在 "countdown_list" 偏好中。列表第 0 项是安装日期（id 0），
 * MainActivity 用它决定何时提示评分。
 */
public class CountdownItem {
    /** 0 only for the install-date item; added items get a fresh non-zero id. */
    public int id;
    /** Index into the countdown_type array; type 1 repeats every {@link #number} days. */
    public int type;
    public String name;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    /**
     * Gson uses the no-argument constructor, so a stored item without a remark keeps this empty
     * string.
     */
    public String remark = "";
    public int number;
    /** True when the date was already past when the item was saved. */
    public boolean expired;
    /** Days from today to {@link #date}, negative once past; refreshed by ColorUtils.refreshCountdown. */
    public int daysLeft;
    /** Days added to the rating prompt's threshold each time the prompt is put off. */
    public int extraDays;

    /** For Gson. */
    public CountdownItem() {
    }

    /**
     * All fields not set here keep their defaults: number, daysLeft and extraDays 0, expired
     * false, remark empty.
     */
    public CountdownItem(int id, int type, String name, String date) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.date = date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
