/*
 * STAND-IN for the payment platform's bus service "IBank20Service" (iBank 2.0: orders, the banks that
 * take them, their payment state), a payment host service that cannot be had here. It keeps the orders
 * made through it in memory and answers as the platform does, but no bank is behind it: nothing is
 * ever paid, so every order stays in the state "waiting" (statecode 1). Reached through the bus
 * stand-in (lesbServices.properties).
 */
package com.solvovex.lesb.ibank;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class IBank20Service {

	private static final Map<String, DataObject> orders = new ConcurrentHashMap<String, DataObject>();
	private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
	private static final SecureRandom random = new SecureRandom();

	/** the bank offered for every order; paying there is never possible */
	private static final String BANK_ID = "01";

	public DataObject generateOrder(DataObject in) throws AppException {
		for (String key : new String[] {"appid", "jgid", "ywlxid", "jfje", "customtype", "customid"}) {
			if (in.getString(key, "").trim().isEmpty()) {
				return error("生成订单出错：缺少参数[" + key + "]。");
			}
		}
		DataObject order = new DataObject();
		for (String key : new String[] {"appid", "jgid", "ywlxid", "jfje", "dsforderid", "customtype", "customid",
				"customname", "description"}) {
			order.put(key, in.getString(key, ""));
		}
		String orderid = "SO" + serial.incrementAndGet();
		order.put("orderid", orderid);
		order.put("jym", Long.toHexString(random.nextLong() & 0xffffffffL));
		order.put("yhid", "");
		orders.put(orderid, order);
		DataObject out = new DataObject();
		out.put("orderid", orderid);
		out.put("jym", order.getString("jym"));
		return out;
	}

	public DataObject appQueryOrder(DataObject in) throws AppException {
		DataObject order = find(in);
		return order == null ? error(notFound(in)) : state(order);
	}

	public DataObject appQueryOrderLightly(DataObject in) throws AppException {
		return appQueryOrder(in);
	}

	public DataObject appQueryOrderHeavy(DataObject in) throws AppException {
		return appQueryOrder(in);
	}

	public DataObject getOrderOptionalBanks(DataObject in) throws AppException {
		if (find(in) == null) {
			return error(notFound(in));
		}
		DataStore banks = new DataStore();
		DataObject bank = new DataObject();
		bank.put("yhid", BANK_ID);
		bank.put("jsbz", "1");
		banks.addRow(bank);
		DataObject out = new DataObject();
		out.put("yhidvds", banks);
		return out;
	}

	public DataObject setSelectedBank(DataObject in) throws AppException {
		DataObject order = find(in);
		if (order == null) {
			return error(notFound(in));
		}
		String yhid = in.getString("yhid", "");
		if (!BANK_ID.equals(yhid)) {
			return error("订单[" + order.getString("orderid") + "]不能由银行[" + yhid + "]收取。");
		}
		order.put("yhid", yhid);
		return state(order);
	}

	public DataObject appRequestRebirthOrder(DataObject in) throws AppException {
		DataObject old = orders.get(in.getString("oldorderid", ""));
		if (old == null || !old.getString("jym").equals(in.getString("oldjym", ""))) {
			return error("订单[" + in.getString("oldorderid", "") + "]不存在或校验码不符。");
		}
		return new DataObject();
	}

	private static DataObject find(DataObject in) throws AppException {
		DataObject order = orders.get(in.getString("orderid", ""));
		if (order == null || !order.getString("jym").equals(in.getString("jym", ""))) {
			return null;
		}
		return order;
	}

	private static String notFound(DataObject in) throws AppException {
		return "订单[" + in.getString("orderid", "") + "]不存在或校验码不符。";
	}

	/** the order as the platform reports it: not paid, waiting */
	private static DataObject state(DataObject order) {
		DataObject out = new DataObject(order);
		out.put("statecode", "1");
		out.put("statecontent", "waiting");
		out.put("jfdzsj", "");
		return out;
	}

	private static DataObject error(String text) {
		DataObject out = new DataObject();
		out.put("errcode", "-1");
		out.put("errtext", text);
		return out;
	}
}
