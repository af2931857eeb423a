package mobile.wallpaper.earthlivewallpaperplus;

public final class Vec3 {
	// Vector coordinates
	float x;
	float y;
	float z;
	
	Vec3() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}
	
	Vec3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	// Computes the square of the length of the given vector
	static float lengthSquared(Vec3 arg) {
		return arg.x * arg.x + arg.y * arg.y + arg.z * arg.z;
	}
	
	// Scales the vector
	static Vec3 scale(Vec3 arg, float factor) {
		return new Vec3(arg.x * factor, arg.y * factor, arg.z * factor);
	}
	
	// Adds two vectors
	static Vec3 add(Vec3 arg1, Vec3 arg2) {
		return new Vec3(arg1.x + arg2.x, arg1.y + arg2.y,
				arg1.z + arg2.z);
	}
	
	// Rotates the point start around the line passing through axisPoint
	// in the direction axisDir. The angle of rotation is in radians.
	// A point lying on the axis is returned unchanged.
	static Vec3 rotateAroundAxis(Vec3 start, Vec3 axisPoint, Vec3 axisDir, float angle) {
		// The initial point is translated into a vector so we can perform
		// vector operations on it.
		Vec3 origin = new Vec3(start.x - axisPoint.x,
				start.y - axisPoint.y, start.z - axisPoint.z);
		// If start lies on the axis, or axisDir is zero, the cross product is zero and the same
		// start object is returned. This also avoids dividing by zero below.
		Vec3 cross = Vec3.cross(axisDir, new Vec3(origin.x, origin.y, origin.z));
		if(cross.x == 0 && cross.y == 0 && cross.z == 0) {
			return start;
		}
		// t projects the offset onto the axis, so nearestPoint is the foot of the perpendicular
		// from start.
		float t = (axisDir.x * origin.x + axisDir.y * origin.y
				+ axisDir.z * origin.z) / (axisDir.x * axisDir.x
				+ axisDir.y * axisDir.y + axisDir.z * axisDir.z);
		Vec3 nearestPoint = new Vec3(axisPoint.x + axisDir.x * t,
				axisPoint.y + axisDir.y * t, axisPoint.z + axisDir.z * t);
		Vec3 dist = new Vec3(start.x - nearestPoint.x,
				start.y - nearestPoint.y, start.z - nearestPoint.z);
		float div = (float) Math.sqrt(Math.abs(axisDir.x * axisDir.x
				+ axisDir.y * axisDir.y + axisDir.z * axisDir.z));
		// dist is perpendicular to the axis, so dist*cos + (unitAxis x dist)*sin rotates it.
		// Example: start (1,0,0), axis (0,0,2) through the origin, angle pi/2 gives (0,1,0).
		Vec3 B = Vec3.cross(new Vec3(axisDir.x / div, axisDir.y / div, axisDir.z / div), dist);
		float cosTeta = (float) Math.cos(angle);
		float sinTeta = (float) Math.sin(angle);
		Vec3 res = new Vec3(dist.x * cosTeta + B.x * sinTeta, dist.y
				* cosTeta + B.y * sinTeta, dist.z * cosTeta + B.z
				* sinTeta);
		res.x += nearestPoint.x;
		res.y += nearestPoint.y;
		res.z += nearestPoint.z;
		return res;
	}
	
	// Normalizes the vector
	static Vec3 normalize(Vec3 arg) {
		// A zero vector yields (0,0,0) instead of NaN components.
		float length = (float) Math.sqrt(lengthSquared(arg));
		return length != 0.0f
				? new Vec3(arg.x / length, arg.y / length, arg.z / length)
				: new Vec3(0,0,0);
	}
	
	// Computes the cross product of two vectors
	static Vec3 cross(Vec3 arg1, Vec3 arg2) {
		return new Vec3(arg1.y * arg2.z - arg1.z * arg2.y,
				arg1.z * arg2.x - arg1.x * arg2.z,
				arg1.x * arg2.y - arg1.y * arg2.x);
	}
}
