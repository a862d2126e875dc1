// Part of the server stand-in: the ad_facade ad-task server's calls (/ad_facade/app/<name>.htm).
package com.welvivel.stub.server;

import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.enums.InstallStatus;
import com.welvivel.ad.protocol.enums.ScreenOrderStatus;
import com.welvivel.ad.protocol.enums.SignStatus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The ad-task calls, registered as "ad/<name>". The apps and their tasks come from ad-seed.json;
 * what a customer reports (download, install, sign, screenshots) is kept per "userId" (the id the
 * app gives AdService.setUserId) in the area "ad", and the statuses and points follow from it. A
 * customer's points are kept in its field "point" (in the user's own record when no customer has
 * that id). Status codes are those of InstallStatus, SignStatus and ScreenOrderStatus.
 */
public class AdModule implements Module {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private PlayServer server;
	private Store store;
	private List<Map<String, Object>> apps;
	private int pageSize;

	@Override
	@SuppressWarnings("unchecked")
	public void register(PlayServer server, Store store) {
		this.server = server;
		this.store = store;
		Map<String, Object> seed = readSeed();
		apps = (List<Map<String, Object>>) seed.get("apps");
		pageSize = ((Number) seed.get("pageSize")).intValue();
		for (Map<String, Object> app : apps) {
			writeDownload(server.files(), (String) app.get("file"));
		}
		server.on("ad/queryPoint", req -> {
			synchronized (store) {
				Object point = pointHolder(req).get("point");
				return PlayServer.ok("point", point == null ? 0L : point);
			}
		});
		server.on("ad/load", this::load);
		server.on("ad/loadApp", this::load);
		server.on("ad/loadDetail", req -> {
			synchronized (store) {
				Map<String, Object> app = app("appId", req.get("appId"));
				if (app == null) {
					return noApp();
				}
				Map<String, Object> state = state(req, app);
				Map<String, Object> detail = new LinkedHashMap<String, Object>();
				detail.put("appDescr", app.get("appDescr"));
				detail.put("downLoadUrl", server.fileUrl((String) app.get("file")));
				detail.put("screenImages", urls((List<String>) app.get("screenImages")));
				detail.put("signTasks", signTasks(app, state));
				detail.put("screenTasks", screenTasks(app, state));
				detail.put("taskId", taskId(state));
				return PlayServer.ok("appDetail", detail);
			}
		});
		server.on("ad/downLoad", req -> {
			synchronized (store) {
				Map<String, Object> app = app("packageName", req.get("packageName"));
				if (app == null) {
					return noApp();
				}
				String checkCode = CustomerModule.text(req, "checkCode");
				if (checkCode == null) {
					return error(ErrorEnum.CHECK_CODE_ERROR);
				}
				Map<String, Object> state = state(req, app);
				state.put("checkCode", checkCode);
				if ((Integer) state.get("installStatus") == InstallStatus.UNDOWNLOAD.getStatus()) {
					state.put("installStatus", InstallStatus.DOWNLOAD.getStatus());
				}
				if (state.get("taskId") == null) {
					state.put("taskId", store.nextId());
				}
				return PlayServer.ok("downLoadUrl", server.fileUrl((String) app.get("file")));
			}
		});
		server.on("ad/downLoadFinished", req -> {
			synchronized (store) {
				Map<String, Object> app = app("packageName", req.get("packageName"));
				if (app == null) {
					return noApp();
				}
				Map<String, Object> state = state(req, app);
				state.put("downFinished", System.currentTimeMillis());
				return PlayServer.ok("taskId", taskId(state));
			}
		});
		server.on("ad/install", req -> {
			synchronized (store) {
				Map<String, Object> app = app("packageName", req.get("packageName"));
				if (app == null) {
					return noApp();
				}
				Map<String, Object> state = state(req, app);
				Object checkCode = state.get("checkCode");
				if (checkCode == null || !checkCode.equals(req.get("checkCode"))) {
					return error(ErrorEnum.CHECK_CODE_ERROR);
				}
				if ((Integer) state.get("installStatus") == InstallStatus.DOWNLOAD.getStatus()) {
					state.put("installStatus", InstallStatus.INSTALL.getStatus());
					state.put("installedAt", System.currentTimeMillis());
					addPoints(req, ((Number) app.get("rewardPoint")).longValue());
				}
				return PlayServer.ok("taskId", taskId(state), "installStatus", installStatus(app, state), "signTasks",
						signTasks(app, state));
			}
		});
		server.on("ad/sign", req -> {
			synchronized (store) {
				Map<String, Object> app = app("packageName", req.get("packageName"));
				if (app == null) {
					return noApp();
				}
				Map<String, Object> state = state(req, app);
				List<Map<String, Object>> tasks = signTasks(app, state);
				for (int i = 0; i < tasks.size(); i++) {
					if ((Integer) tasks.get(i).get("status") == SignStatus.SIGN.getStatus()) {
						((List<Integer>) state.get("signed")).add(i);
						addPoints(req, ((Number) tasks.get(i).get("rewardPoint")).longValue());
					}
				}
				return PlayServer.ok("signTasks", signTasks(app, state));
			}
		});
		server.on("ad/signUpload", req -> {
			synchronized (store) {
				Map<String, Object> app = app("packageName", req.get("signPackageName"));
				if (app == null) {
					return noApp();
				}
				List<Object> uploads = (List<Object>) state(req, app).get("signUploads");
				uploads.add(req.get("topPackageName"));
				return PlayServer.ok();
			}
		});
		server.on("ad/loadImage", req -> {
			synchronized (store) {
				Map<String, Object> screen = screen(req, req.get("taskId"));
				if (screen == null) {
					return noApp();
				}
				return PlayServer.ok("status", screen.get("status"), "remark", "", "images", screen.get("images"));
			}
		});
		server.on("ad/uploadFile", req -> {
			List<String> urls = new ArrayList<String>();
			for (Object value : req.values()) {
				if (value instanceof File) {
					urls.add(server.fileUrl(((File) value).getName()));
				}
			}
			synchronized (store) {
				Map<String, Object> screen = screen(req, req.get("taskId"));
				if (urls.isEmpty() || screen == null) {
					return PlayServer.error(ErrorEnum.UNKNOWN_ERROR.getErrorCode(), "没有可上传的截图");
				}
				screen.put("status", ScreenOrderStatus.AUDIT_INIT.getStatus());
				screen.put("images", urls);
				return PlayServer.ok("resourceId", store.nextId(), "resourceType", req.get("taskType"), "resourceUrls",
						urls);
			}
		});
	}

	/** ad/load and ad/loadApp: one page of the apps, each with the customer's install status. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> load(Map<String, Object> req) {
		int pageNo = Math.max(1, Integer.parseInt(String.valueOf(req.get("pageNo"))));
		synchronized (store) {
			Map<String, Object> user = user(req);
			if (user.get("openId") == null) {
				user.put("openId", "ad" + store.nextId());
			}
			List<String> installed = new ArrayList<String>();
			if (req.get("installApps") instanceof List) {
				for (Map<String, Object> info : (List<Map<String, Object>>) req.get("installApps")) {
					installed.add(String.valueOf(info.get("packageName")));
				}
			}
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> blackList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < apps.size(); i++) {
				Map<String, Object> app = apps.get(i);
				int status = installStatus(app, state(req, app));
				if (i >= (pageNo - 1) * pageSize && i < pageNo * pageSize) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (String field : new String[] { "appId", "appName", "packageName", "category", "appSize",
							"introduction", "rewardPoint", "hot" }) {
						row.put(field, app.get(field));
					}
					row.put("iconUrl", server.fileUrl((String) app.get("icon")));
					row.put("installStatus", status);
					page.add(row);
				}
				if (status == InstallStatus.UNDOWNLOAD.getStatus() && installed.contains(app.get("packageName"))) {
					Map<String, Object> info = new LinkedHashMap<String, Object>();
					info.put("appName", app.get("appName"));
					info.put("packageName", app.get("packageName"));
					blackList.add(info);
				}
			}
			return PlayServer.ok("openId", user.get("openId"), "sessionId", String.valueOf(store.nextId()), "appList",
					page, "blackList", blackList);
		}
	}

	/** Each sign task with its status for this customer, and the minutes until it starts. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> signTasks(Map<String, Object> app, Map<String, Object> state) {
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> seeded = (List<Map<String, Object>>) app.get("signTasks");
		Long installedAt = (Long) state.get("installedAt");
		long now = System.currentTimeMillis();
		for (int i = 0; i < seeded.size(); i++) {
			Map<String, Object> task = new LinkedHashMap<String, Object>(seeded.get(i));
			int startDay = ((Number) task.get("startDay")).intValue();
			long remain = 0;
			int status;
			if (installedAt == null) {
				status = SignStatus.UNDOWNLOAD.getStatus();
			} else if (((List<Integer>) state.get("signed")).contains(i)) {
				status = SignStatus.FINISHED.getStatus();
			} else {
				long day = (now - installedAt) / DAY + 1;
				status = startDay == day ? SignStatus.SIGN.getStatus() : startDay > day ? SignStatus.NOT_STARED.getStatus() : SignStatus.EXPIRED.getStatus();
				if (status == SignStatus.NOT_STARED.getStatus()) {
					remain = (installedAt + (startDay - 1) * DAY - now) / 60000;
				}
			}
			task.put("status", status);
			task.put("remainTime", remain);
			tasks.add(task);
		}
		return tasks;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> screenTasks(Map<String, Object> app, Map<String, Object> state) {
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> seeded : (List<Map<String, Object>>) app.get("screenTasks")) {
			Map<String, Object> task = new LinkedHashMap<String, Object>(seeded);
			task.put("examples", urls((List<String>) seeded.get("examples")));
			task.put("status", screenOf(state, seeded.get("taskId")).get("status"));
			tasks.add(task);
		}
		return tasks;
	}

	/** The stored install status; INSTALL becomes END once no sign task is left to do. */
	private int installStatus(Map<String, Object> app, Map<String, Object> state) {
		int status = (Integer) state.get("installStatus");
		if (status == InstallStatus.INSTALL.getStatus()) {
			for (Map<String, Object> task : signTasks(app, state)) {
				int sign = (Integer) task.get("status");
				if (sign != SignStatus.FINISHED.getStatus() && sign != SignStatus.EXPIRED.getStatus()) {
					return status;
				}
			}
			return InstallStatus.END.getStatus();
		}
		return status;
	}

	private Map<String, Object> app(String field, Object value) {
		for (Map<String, Object> app : apps) {
			if (String.valueOf(app.get(field)).equals(String.valueOf(value))) {
				return app;
			}
		}
		return null;
	}

	/** The customer's record: its openId and its state per app id. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> user(Map<String, Object> req) {
		String userId = String.valueOf(req.get("userId"));
		Map<String, Object> users = store.area("ad");
		Map<String, Object> user = (Map<String, Object>) users.get(userId);
		if (user == null) {
			user = new HashMap<String, Object>();
			user.put("apps", new HashMap<String, Object>());
			users.put(userId, user);
		}
		return user;
	}

	/** The customer's state of one app, made on first use. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> state(Map<String, Object> req, Map<String, Object> app) {
		Map<String, Object> states = (Map<String, Object>) user(req).get("apps");
		String appId = String.valueOf(app.get("appId"));
		Map<String, Object> state = (Map<String, Object>) states.get(appId);
		if (state == null) {
			state = new HashMap<String, Object>();
			state.put("installStatus", InstallStatus.UNDOWNLOAD.getStatus());
			state.put("signed", new ArrayList<Integer>());
			state.put("signUploads", new ArrayList<Object>());
			state.put("screens", new HashMap<String, Object>());
			states.put(appId, state);
		}
		return state;
	}

	/** The customer's state of the screenshot task with this id, or null when no app has it. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> screen(Map<String, Object> req, Object taskId) {
		for (Map<String, Object> app : apps) {
			for (Map<String, Object> task : (List<Map<String, Object>>) app.get("screenTasks")) {
				if (String.valueOf(task.get("taskId")).equals(String.valueOf(taskId))) {
					return screenOf(state(req, app), taskId);
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> screenOf(Map<String, Object> state, Object taskId) {
		Map<String, Object> screens = (Map<String, Object>) state.get("screens");
		Map<String, Object> screen = (Map<String, Object>) screens.get(String.valueOf(taskId));
		if (screen == null) {
			screen = new HashMap<String, Object>();
			screen.put("status", ScreenOrderStatus.ORDER_NOT_START.getStatus());
			screen.put("images", new ArrayList<String>());
			screens.put(String.valueOf(taskId), screen);
		}
		return screen;
	}

	private static Object taskId(Map<String, Object> state) {
		return state.get("taskId") == null ? -1L : state.get("taskId");
	}

	/** Where the points of the request's user are kept: the customer, else the user's record. */
	private Map<String, Object> pointHolder(Map<String, Object> req) {
		Map<String, Object> customer = store.customer(CustomerModule.text(req, "userId"));
		return customer != null ? customer : user(req);
	}

	private void addPoints(Map<String, Object> req, long points) {
		Map<String, Object> holder = pointHolder(req);
		Object old = holder.get("point");
		holder.put("point", (old == null ? 0L : ((Number) old).longValue()) + points);
	}

	private List<String> urls(List<String> names) {
		List<String> urls = new ArrayList<String>();
		for (String name : names) {
			urls.add(server.fileUrl(name));
		}
		return urls;
	}

	private static Map<String, Object> noApp() {
		return PlayServer.error(ErrorEnum.UNKNOWN_ERROR.getErrorCode(), "没有这个任务");
	}

	private static Map<String, Object> error(ErrorEnum error) {
		return PlayServer.error(error.getErrorCode(), error.getErrorDescr());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> readSeed() {
		try (InputStream in = AdModule.class.getResourceAsStream("ad-seed.json")) {
			return new ObjectMapper().readValue(in, Map.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The file that ad/downLoad points at: some bytes standing for the app's package. */
	private static void writeDownload(File folder, String name) {
		byte[] data = new byte[64 * 1024];
		byte[] mark = ("package " + name + "\n").getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			data[i] = mark[i % mark.length];
		}
		try {
			Files.write(new File(folder, name).toPath(), data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
