/*
 * Plain holder for one saved search row, filled by SelectHistoryManager.queryHistory.
 */
package unnamed;

public class SelectHistoryItem {
    public String name;
    public String company;
    public String sex;
    public String age;
    public String career;
    public String city;
}
