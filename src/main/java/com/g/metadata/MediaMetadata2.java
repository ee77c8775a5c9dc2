package com.g.metadata;

import com.g.util.Logger;
import com.g.util.TimeUtils;
import com.g.util.UserAgent;

import java.util.HashMap;
import java.util.Map;

public class MediaMetadata2 implements Comparable {
	
	private final boolean isAdvert;
	private final String mediaId;
	private final double duration;
	private final String programme;
	private final int total;
	private final int sequence;
	private final double startTime;
	private final long createdAt;
	private final Position position;

	@Override
	public int compareTo(Object another) {
		return compareStartTime((MediaMetadata2)another);
	}

	public static MediaMetadata2 createProgramme(String programme, float programmeStart) {
		
		if(programme == null) {
			Logger.logError(UserAgent.callerLocation(), "yprg is null");
			return null;
		}
		
		return new MediaMetadata2(programme, programmeStart);
	}

	public static MediaMetadata2 createAdvert(String ymid, String yseq, String ytyp, String ydur) {
		return createAdvertWithOffset(ymid, yseq, ytyp, ydur, 0f);
	}

	public static MediaMetadata2 createAdvertWithOffset(String ymid, String yseq, String ytyp, String ydur, float mediaOffset) {

		if(ymid == null) {
			Logger.logError(UserAgent.callerLocation(), "ymid is null");
			return null;
		}

		if(yseq == null) {
			Logger.logError(UserAgent.callerLocation(), "yseq is null");
			return null;
		}

		if(ytyp == null) {
			Logger.logError(UserAgent.callerLocation(), "ytyp is null");
			return null;
		}

		if(ydur == null) {
			Logger.logError(UserAgent.callerLocation(), "ydur is null");
			return null;
		}

		Position pos = Position.fromCode(stripPrefix(ytyp));
		if(pos == null) {
			Logger.logError(UserAgent.callerLocation(), "Failed to interpret ytyp");
			return null;
		}

		String[] bits = stripPrefix(yseq).split(":");
		if(bits.length != 2) {
			Logger.logError(UserAgent.callerLocation(), "Failed to interpret yseq");
			return null;
		}

		int sequenceNumber = parseIntOrDefault(bits[0], Integer.MAX_VALUE);
		int totalCount = parseIntOrDefault(bits[1], Integer.MAX_VALUE);

		Float duration = TimeUtils.parseFloatOrNull(stripPrefix(ydur));
		if(duration == null)
			duration = Float.MAX_VALUE;

		float startTime = duration == Float.MAX_VALUE ? duration : duration + mediaOffset;

		return 	new MediaMetadata2(ymid, sequenceNumber, totalCount, pos, duration, startTime);
	}

	// removes a leading \u0003 control character, if present
	private static String stripPrefix(String value) {
		return value != null && value.length() > 0 && value.charAt(0) == 3 ? value.substring(1) : value;
	}

	private static Integer parseIntOrDefault(String s, Integer def) {
		try {
			return Integer.valueOf(s);
		} catch (Throwable t) {
			return def;
		}
	}
	
	public MediaMetadata2(String programme, double programmeStart) {
		isAdvert = false;
		
		mediaId = null;
		duration = 0;
		
		this.programme = stripPrefix(programme);
		
		total = 0;
		sequence = 0;
		startTime = programmeStart;
		createdAt = System.currentTimeMillis();

		this.position = null;
		
		Logger.logMasked(32, UserAgent.callerLocation(), toString());
	}

	public MediaMetadata2(String ymid, int sequence, int total, Position pos, double duration, double startTime) {
		this.isAdvert = true;
		this.mediaId = stripPrefix(ymid);
		this.duration = duration;
		this.programme = null;
		this.total = total;
		this.sequence = sequence;
		this.startTime = startTime;
		this.createdAt = System.currentTimeMillis();
		this.position = pos;
		
		Logger.logMasked(32, UserAgent.callerLocation(), toString());
	}
	
	public int compareStartTime(MediaMetadata2 another) {
		return Double.compare(startTime, another.startTime);
	}
	
	@Override
	public boolean equals(Object obj) {
	    if (obj == null) {
	        return false;
	    }
	    if (this == obj) {
	        return true;
	    }
	    if (getClass() != obj.getClass()) {
	        return false;
	    }
	    
	    MediaMetadata2 other = (MediaMetadata2) obj;
	    if (isAdvert != other.isAdvert) {
	        return false;
	    }
	    if (mediaId == null) {
	        if (other.mediaId != null) {
	            return false;
	        }
	    } 
	    else if (!mediaId.equals(other.mediaId)) {
	        return false;
	    }
	    
	    if (Double.doubleToLongBits(duration) !=
	        Double.doubleToLongBits(other.duration)) {
	        return false;
	    }
	    
	    if (programme == null) {
	        if (other.programme != null) {
	            return false;
	        }
	    } 
	    else if (!programme.equals(other.programme)) {
	        return false;
	    }
	    if (total != other.total) {
	        return false;
	    }
	    if (sequence != other.sequence) {
	        return false;
	    }
	    if (Double.doubleToLongBits(startTime) !=
	        Double.doubleToLongBits(other.startTime)) {
	        return false;
	    }
	    
	    if (position != other.position) {
	        return false;
	    }
	    
	    return true;
	}
	
	public String getMediaId() {
		return mediaId;
	}
	
	public double getDuration() {
		return duration;
	}
	
	public long getCreatedAt() {
		return createdAt;
	}
	
	public Position getPosition() {
		return position;
	}
	
	@Override
	public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + (isAdvert ? 1231 : 1237);
	    result = prime * result + ((mediaId == null) ? 0 : mediaId.hashCode());
	    long temp;
	    temp = Double.doubleToLongBits(duration);
	    result = prime * result + (int) (temp ^ (temp >>> 32));
	    result = prime * result + ((programme == null) ? 0 : programme.hashCode());
	    result = prime * result + total;
	    result = prime * result + sequence;
	    temp = Double.doubleToLongBits(startTime);
	    result = prime * result + (int) (temp ^ (temp >>> 32));
	    result = prime * result + ((position != null) ? position.hashCode() : 0);
	    return result;
	}
	
	public boolean isAdvert() {
		return isAdvert;
	}
	
	public boolean isDuplicateOf(MediaMetadata2 other) {
		
		if(other == null)
			return false;
		
		return mediaId.equals(other.mediaId) && 
				sequence == other.sequence && 
				position == other.position &&
				position != Position.MID;
	}

	public boolean isFirstOfSequence() {
		return position == Position.START && sequence == 1;
	}
	
	public boolean follows(MediaMetadata2 other) {
		
		if(other == null)
			return true;
		
		if(!(mediaId.equals(other.mediaId)))
			return isFirstOfSequence();
		
		int sequenceDiff = sequence - other.sequence;
		
		if(sequenceDiff == 0)
			return position.canFollow(other.position);
		else
			return sequenceDiff > 0;
	}
	
	public boolean isEndOfSequence() {
		return position == Position.END && isLastInSequence();
	}

	public  boolean isLastInSequence() {
		return sequence == total;
	}
	
	@Override
	public String toString() {
		
		if(isAdvert()) {
			return "AdvertMetadata [ @" + 
					String.format("%.1f", startTime) + " / " + 
					mediaId + " / " +
					sequence + ":" + total + " / " +
					position + ":" + String.format("%.1f", duration) +
					" ]";
		}
		else
			return "ProgrammeMetadata [ @" + String.format("%.1f", startTime) + " / " + programme + " ]";
	}	
	
	public enum Position {
		END("E", 2),
		MID("M", 1),
		START("S", 0);
		
		private static final Map<String, Position> byCode = new HashMap<String, Position>();
		
		private final String code;
		private final int order;
		
		static {
			for(Position p : Position.values())
				byCode.put(p.code, p);
		}
		
		public static Position fromCode(String code) {
			return byCode.get(code);
		}
		
		private Position(String code, int order) {
			this.code = code;
			this.order = order;
		}

		public boolean canFollow(Position other) {
			if(other == null)
				return true;
			
			int orderDiff = order - other.order;
			
			if(this == MID && orderDiff == 0)
				return true;
			
			return orderDiff > 0;
		}

	}
}
