package com.acti.hms.objects.DTO;

import java.io.Serializable;
import java.util.HashMap;

/*
 * Folder and key details the host application loads at start, e.g. under
 * "HistoryCacheKeys" a list whose first line reads "HistoryCacheKeys","CallHistory",...
 */
public class SaveDTO implements Serializable {

	public static HashMap<String, Object> CommonFolderDetails = new HashMap<String, Object>();
}
