/*
 * Keeps the list of tag names attached to every performance sample and moves each tag through
 * open, finished and removed. A finished tag is stored with the suffix _#finish#, and stopAllTags
 * appends a #stop# marker. removeFinishedTags, called after a successful upload, drops finished
 * entries and empties the whole list when the marker is present. Several methods build a new list
 * and assign it to tags, so a reference read earlier keeps the old contents.
 */
package device.monitor;

import com.sy.perfermence.utils.LogUtils;

import java.util.ArrayList;

/**
 * 标签管理器
 * 管理性能数据采集的标签和标记功能
 */
public final class TagManager {
    public static TagManager instance;
    public ArrayList<String> tags = new ArrayList<>();// 标签列表

    /**
     * 获取TagManager单例实例
     */
    public final static TagManager getInstance() {
        // Double-checked creation, so only one instance is built even when two threads first call
        // at the same time.
        if (instance == null) {
            synchronized (TagManager.class) {
                if (instance == null) {
                    instance = new TagManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加标签
     *
     * @param tagName 标签名称
     */
    public final void addTag(String tagName) {
        // An open tag added twice keeps a single entry, but a finished copy of the same name does
        // not count as a duplicate.
        if (!tags.contains(tagName)) {
            tags.add(tagName);
        }
        LogUtils.log("TagUtils", "addTag", "tagName：" + tagName + ", Tags" + tags.toString());
    }

    /**
     * 标记标签为完成状态
     *
     * @param tagName 标签名称
     */
    public final void finishTag(String tagName) {
        if (tags.contains(tagName)) {
            tags.remove(tagName);
            // The finished copy moves to the end of the list. A name that is not present as an
            // open tag is left unchanged.
            tags.add(tagName + "_#finish#");
        }
        LogUtils.log("TagUtils", "changeTag", "tagName：" + tagName + ", Tags" + tags.toString());
    }

    /**
     * 标记所有标签为完成状态
     */
    public final void finishAllTags() {
        if (tags.size() > 0) {
            ArrayList<String> newTags = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                // Finished entries are kept, the #stop# marker is dropped and all other entries
                // get the suffix. For example, [a, b_#finish#, #stop#] becomes [a_#finish#,
                // b_#finish#].
                if (tags.get(i).contains("_#finish#")) {
                    newTags.add(tags.get(i));
                } else if (tags.get(i).contains("#stop#")) {
                    // 跳过包含#stop#的标签
                    continue;
                } else {
                    newTags.add(tags.get(i) + "_#finish#");
                }
            }
            tags = newTags;
        }
        LogUtils.log("TagUtils", "removeAllTag", "Tags" + tags.toString());
    }

    /**
     * 停止所有标签的采集
     */
    public final void stopAllTags() {
        if (tags.size() > 0) {
            ArrayList<String> newTags = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).contains("_#finish#")) {
                    newTags.add(tags.get(i));
                } else {
                    newTags.add(tags.get(i) + "_#finish#");
                }
            }
            tags = newTags;
        }
        // The marker is appended even to an empty list, so the next removeFinishedTags call clears
        // everything.
        tags.add("#stop#");
        LogUtils.log("TagUtils", "stopAllTag", " Tags" + tags.toString());
    }

    /**
     * 移除已完成的标签
     */
    public final void removeFinishedTags() {
        if (tags.size() > 0) {
            ArrayList<String> currentTags = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                // A #stop# entry anywhere empties the result. Otherwise only open tags remain, so
                // [a, b_#finish#] becomes [a].
                if (tags.get(i).contains("#stop#")) {
                    currentTags.clear();
                    break;
                } else if (!tags.get(i).contains("_#finish#")) {
                    currentTags.add(tags.get(i));
                }
            }
            tags = currentTags;
        }
        LogUtils.log("TagUtils", "updateTags", "Tags" + tags.toString());
    }
}
