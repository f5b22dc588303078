package com.zalnerex.hd.casino.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Clock {
	private Vector2 _pos;
	private Color _color;
	private BitmapFont _font;
	private Color _originalColor;
	private TextureRegion _background = null;
	private Array<TextureAtlas.AtlasRegion> _frames;

	private long _startTime;
	private long _currentTime;
	private float _alpha;
	private int _duration;
	private int _time;
	private boolean _running;
	
	private float _width;
	private float _height;

	private boolean _visible;
	
	/**
	 * Khởi tạo Clock tại vị trí có toạ độ (x, y), với font chữ, màu chữ và hình
	 * nền xác định.
	 * 
	 * @param x
	 *            Hoành độ nơi đặt Clock.
	 * @param y
	 *            Tung độ nơi đặt Clock.
	 * @param font
	 *            Font chữ của Clock.
	 * @param color
	 *            Màu của font.
	 * @param background
	 *            Hình nền của Clock.
	 */
	public Clock(float x, float y, BitmapFont font, Color color,
			TextureRegion background) {
		_pos = new Vector2(x, y);
		_font = font;
		_color = color;
		_background = background;
		
		_visible = true;

		// The background must be non-null. Math.abs keeps the size positive even if the region
		// reports a negative width or height.
		_width = Math.abs(_background.getRegionWidth());
		_height = Math.abs(_background.getRegionHeight());
	}
	
	/**
	 * Here the position is the centre, not the corner. Frame 0's size is used for every digit.
	 */
	public Clock(float centerX, float centerY, Array<TextureAtlas.AtlasRegion> frames) {
		_pos = new Vector2(centerX, centerY);
		
		_width = Math.abs(frames.get(0).getRegionWidth());
		_height = Math.abs(frames.get(0).getRegionHeight());
		
		_visible = true;
		
		_frames = frames;
	}

	/**
	 * Đổi hình nền của Clock.
	 * 
	 * @param background
	 *            Hình nền mới.
	 */
	public void setBackGround(TextureRegion background) {
		_background = background;

		_width = Math.abs(_background.getRegionWidth());
		_height = Math.abs(_background.getRegionHeight());
	}

	/**
	 * Đặt thời gian đếm ngược cho Clock. Nếu không đặt, Clock mặc
	 * định sẽ đếm từ 0.
	 * 
	 * @param duration
	 *            Số giây đếm ngược của Clock.
	 */
	public void setDuration(int duration) {
		_duration = duration;
	}

	public void setX(float x) {
		_pos.x = x;
	}
	
	public void setY(float y) {
		_pos.y = y;
	}
	
	public float getX() {
		return _pos.x;
	}
	
	public float getY() {
		return _pos.y;
	}
	
	public float getWidth() {
		return _width;
	}
	
	public float getHeight() {
		return _height;
	}
	
	/**
	 * Bắt đầu đếm giờ.
	 */
	public void start() {
		_startTime = System.currentTimeMillis();
		_running = true;
	}

	/**
	 * Dừng đếm giờ.
	 */
	public void stop() {
		_running = false;
	}

	/**
	 * Khởi tạo lại Clock.
	 */
	public void reset() {
		// _startTime is left as it was, so start() must be called to count again.
		_time = 0;
		_running = false;
	}
	
	public void setVisible(boolean flag) {
		_visible = flag;
	}

	/**
	 * Cập nhật dữ liệu cho Clock.
	 * 
	 * @param deltaT
	 *            Khoảng thời gian trôi qua giữa 2 lần khung hình.
	 */
	public void update(float deltaT) {
		// Elapsed time comes from System.currentTimeMillis() measured from start(); deltaT is not
		// used.
		if (_running) {
			_currentTime = System.currentTimeMillis();
			if (_duration > 0) {
				// In countdown mode the value is the duration minus whole elapsed seconds, and
				// _alpha falls from 1 toward 0 within each second. For example, 2500 ms elapsed
				// with duration 10 gives _time 8 and _alpha 0.5. When counting up, _alpha is held
				// at 1.
				_time = _duration - (int) ((_currentTime - _startTime) / 1000);
				_alpha = 1 - ((_currentTime - _startTime) % 1000) * 1.0f / 1000;
			} else {
				_time = (int) ((_currentTime - _startTime) / 1000);
				_alpha = 1;
			}

			// With duration 10, _time shows 0 from 10 s to 11 s. It then goes negative, is clamped
			// to 0 and the clock stops, and draw() hides it because draw needs _running.
			if (_time < 0) {
				_time = 0;
				stop();
			}
		}
	}

	/**
	 * Vẽ Clock ra màn hình.
	 * 
	 * @param batch
	 *            Đối tượng SpriteBatch của trạng thái chứa Clock
	 */
	public void draw(SpriteBatch batch) {
		if (_visible && _running) {
			if (_background != null) {
				batch.draw(_background, _pos.x, _pos.y);
			}
			
			if (_font != null && _color != null) {
				BitmapFont.TextBounds bound = _font.getBounds(_time + "");

				// The font's colour is saved here and restored after drawing, so the red or custom
				// tint does not leak into other text drawn with this font.
				_originalColor = _font.getColor();
				if (_time <= 5) {
					_font.setColor(Color.RED);
				} else {
					_font.setColor(_color);
				}

				_font.draw(batch, _time + "", _pos.x + (_width - bound.width) / 2, _pos.y
						+ (_height - bound.height) / 2);

				_font.setColor(_originalColor);
			}
			
			if (_frames != null) {
				_originalColor = batch.getColor();
				batch.setColor(_originalColor.r, _originalColor.g, _originalColor.b, _originalColor.a * _alpha);
				
				// Frames are indexed by digit, so _frames needs entries 0 to 9. Values of 100 or
				// more draw no frames.
				if (_time < 10) {
					batch.draw(_frames.get(_time), _pos.x - _width/2, _pos.y - _height/2);
				}
				else {
					if (_time >= 10 && _time < 100) {
						int tens = _time / 10;
						int ones = _time % 10;
						// The two digits sit either side of _pos, tens on the left and ones on the
						// right, each the width of frame 0.
						batch.draw(_frames.get(tens), _pos.x - _width, _pos.y - _height/2);
						batch.draw(_frames.get(ones), _pos.x, _pos.y - _height/2);
					}
				}
				batch.setColor(_originalColor);
			}
		}
	}
}
