/*
 * Plain holder for the bookkeeping settings; rememberPassword starts true and the other fields
 * start at 0.
 */
package data;

/**
 * 记账页的设置：当前账本、最近选择的类型、是否记住密码
 */
public class AccountConfig {
    public int accountIndex;
    public int selectedType;
    public boolean rememberPassword = true;
}
