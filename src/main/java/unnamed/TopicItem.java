/*
 * Plain value object for one topic, built by TopicDao from table_topic and by TopicSearchWatcher
 * for the typed-in entry. The history and stored flags are both true for saved rows, while stored
 * is false for typed text that has not been saved yet.
 */
package unnamed;

public class TopicItem {
    private long id;
    private String topic;
    private boolean history;
    private boolean stored;
    private long time;
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    public boolean isStored() {
        return stored;
    }

    /**
     * Compares topic text only: a null argument gives false, two null topics count as equal, and
     * id and flags are ignored.
     */
    public boolean isSameTopic(TopicItem topicItem) {
        if (topicItem == null) {
            return false;
        }
        if (this.topic == null && topicItem.getTopic() == null) {
            return true;
        }
        return this.topic != null && this.topic.equals(topicItem.getTopic());
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public boolean isHistory() {
        return history;
    }

    public long getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public int getCount() {
        return this.count;
    }
}
