/*
 * Hands out the usable address pairs of a list in order, repeated once per reconnect round, and
 * then reports that it is exhausted. mark allows another full pass, and reset starts again from
 * the beginning.
 */
package sse.ngts.ezsr.core.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ip List的迭代器
 */
public class IPIterator implements Iterator<AddressModel> {

	private static Logger log = Logger.getLogger(IPIterator.class);

	private List<AddressModel> ipList = null;

	private List<AddressModel> list = new ArrayList<AddressModel>();

	private int index = 0;

	private int count = 0;

	private AddressModel model;

	private int reconCount = 4;

	/**
	 * reconCount defaults to 4; a non-null string must parse as an integer or
	 * NumberFormatException is thrown. A null list gives an iterator with nothing in it.
	 */
	public IPIterator(String reconCount, List<AddressModel> ipList) {
		if (reconCount != null) {
			this.reconCount = new Integer(reconCount);
		}
		if (ipList == null) {
			this.ipList = new ArrayList<AddressModel>();
		} else {
			this.ipList = ipList;
			init(ipList);
		}
	}

	/**
	 * 按照重连次数进行汇总，iterator也进行层层遍历
	 * 
	 * @param ipList
	 */
	private void init(List<AddressModel> ipList) {
		// Example: pairs A and B with reconCount 4 give A,B,A,B,A,B,A,B. A pair with an empty
		// local or server IP is left out, and neither IP may be null.
		for (int i = 0; i < this.reconCount; i++) {
			for (int j = 0; j < ipList.size(); j++) {
				AddressModel model = ipList.get(j);
				if (!model.getLocalIp().isEmpty()
						&& !model.getServerIP().isEmpty()) {
					this.list.add(model);
				}
			}
		}
	}

	public List<AddressModel> getIPList() {
		return this.ipList;
	}

	public boolean hasNext() {
		if (this.count == list.size()) {
			return false;
		} else {
			return true;
		}
	}

	public AddressModel next() {
		int i = this.index % list.size();
		log.debug("index=" + this.index + ",i=" + i);
		this.model = list.get(i);
		this.index += 1;
		this.count += 1;
		return this.model;
	}

	public void remove() {

	}

	public void reset() {
		this.index = 0;
		this.count = 0;
		this.model = null;
	}

	public AddressModel position() {
		return this.model;
	}

	/**
	 * Zeroes the count but not the index, so the next list.size() calls continue from the current
	 * position and wrap through the modulo in next.
	 */
	public void mark() {
		this.count = 0;
	}
}
