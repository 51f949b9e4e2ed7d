/*
 * Holds one animated vertex as position, normal and texture coordinates, each stored twice: as the
 * value given at construction and as a current value. Subclasses change the current values in
 * update, and contains matches on current position only.
 */
package com.evmevia.losttemple.animation.vertex;

public abstract class GLVertex {
	public float defX;
	protected float x;
	public float defY;
	protected float y;
	public float defZ;
	protected float z;
	public float defNorX;
	protected float norX;
	public float defNorY;
	protected float norY;
	public float defNorZ;
	protected float norZ;
	public float defTexX;
	protected float texX;
	public float defTexY;
	protected float texY;

	public GLVertex(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY) {
		super();
		this.defX = this.x = x;
		this.defY = this.y = y;
		this.defZ = this.z = z;
		this.defNorX = this.norX = norX;
		this.defNorY = this.norY = norY;
		this.defNorZ = this.norZ = norZ;
		this.defTexX = this.texX = texX;
		this.defTexY = this.texY = texY;
	}
	
	/**
	 * Uses exact float equality, so only identical coordinates match.
	 */
	public boolean contains(float x, float y, float z) {
		return this.x == x && this.y == y && this.z == z;
	}
	
	public abstract void update(float currentTime);
}
