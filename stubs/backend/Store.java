// The in-memory state of the backend stand-in (ColaServer): what its scripts store and answer
// from. Tests read it directly; ColaServer changes it only while holding this object's lock.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
	public static class User {
		public final String id;
		public String name, head, sign = "", location = "", mobile = "", email = "", birthday = "";
		/** The site signed in through first: 2 renren, 3 tencent, 4 sina. */
		public final int mainSite;
		/** Bound sites: site code to that site's token. */
		public final Map<Integer, String> tokens = new TreeMap<Integer, String>();
		/** Notification flags by noticeSet.php's names, 1 on (the start) or 0 off. */
		public final Map<String, Integer> flags = new LinkedHashMap<String, Integer>();
		/** Set by sbtVfyUI.php (improve personal info). */
		public boolean improved;

		public User(String id, String name, int mainSite) {
			this.id = id;
			this.name = name;
			this.mainSite = mainSite;
			for (String f : new String[] { "remarkFlag", "cheerFlag", "trackFlag", "friendAcceptFlag",
					"verifySuccessFlag", "referFlag" }) {
				flags.put(f, 1);
			}
		}
	}

	public static class Post {
		public String id, userId, nominee, topic, content, friends, pic, nowordPic, date;
		public int nomineeFrom, type, width, height;
	}

	public static class Cheer {
		public final String userId, ugcId, date;

		public Cheer(String userId, String ugcId, String date) {
			this.userId = userId;
			this.ugcId = ugcId;
			this.date = date;
		}
	}

	public static class Remark {
		public final String id, userId, ugcId, content, date;

		public Remark(String id, String userId, String ugcId, String content, String date) {
			this.id = id;
			this.userId = userId;
			this.ugcId = ugcId;
			this.content = content;
			this.date = date;
		}
	}

	public static class Follow {
		public final String followerId, followeeId;

		public Follow(String followerId, String followeeId) {
			this.followerId = followerId;
			this.followeeId = followeeId;
		}
	}

	public static class Notice {
		public final String id, toId, fromId, content, date;

		public Notice(String id, String toId, String fromId, String content, String date) {
			this.id = id;
			this.toId = toId;
			this.fromId = fromId;
			this.content = content;
			this.date = date;
		}
	}

	public final List<User> users = new CopyOnWriteArrayList<User>();
	public final List<Post> posts = new CopyOnWriteArrayList<Post>();
	public final List<Cheer> cheers = new CopyOnWriteArrayList<Cheer>();
	public final List<Remark> remarks = new CopyOnWriteArrayList<Remark>();
	public final List<Follow> follows = new CopyOnWriteArrayList<Follow>();
	public final List<Notice> notices = new CopyOnWriteArrayList<Notice>();
	/** Each as the parameters sent: jianyi.php, share.php, and shareCheerRemark.php's shares (scrtType 1). */
	public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> invitations = new CopyOnWriteArrayList<Map<String, String>>();
	public final List<Map<String, String>> shares = new CopyOnWriteArrayList<Map<String, String>>();
	/** Served files by path (/cola/upload/...): the posts' pictures and the avatars. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	public User byName(String name) {
		for (User u : users) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	public Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	public boolean follows(User follower, User followee) {
		for (Follow f : follows) {
			if (f.followerId.equals(follower.id) && f.followeeId.equals(followee.id)) {
				return true;
			}
		}
		return false;
	}

	public boolean cheered(User u, Post p) {
		for (Cheer c : cheers) {
			if (c.userId.equals(u.id) && c.ugcId.equals(p.id)) {
				return true;
			}
		}
		return false;
	}
}
