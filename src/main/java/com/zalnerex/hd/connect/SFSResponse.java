package com.zalnerex.hd.connect;

import com.smartfoxserver.v2.entities.data.ISFSObject;

/** One reply or push from the server: its bare name ("register", "table_info") and its data. */
public class SFSResponse {
	public String cmd;
	public ISFSObject params;

	public SFSResponse(String cmd, ISFSObject params) {
		this.cmd = cmd;
		this.params = params;
	}
}
